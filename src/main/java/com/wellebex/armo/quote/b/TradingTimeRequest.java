/*
 * Carries a single short time type, set by setType, and serialises it as a 2-byte body that
 * matches getLength.
 */
package com.wellebex.armo.quote.b;

import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

/**
 * @ClassName: com.wellebex.armo.quote.b.TradingTimeRequest
 */
public class TradingTimeRequest implements IQuoteRequest {
    /**
     * Stays 0 if setType is never called.
     */
    private short type;

    public void setType(short type) {
        this.type = type;
    }

    public byte[] toByteArray() {
        return ByteConverter.fromShort(this.type);
    }

    public void check() throws Exception {
    }

    public int getLength() {
        return 2;
    }
}
