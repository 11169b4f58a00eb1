package com.wellebex.armo.quote.ah;

import com.wellebex.armo.quote.IQuoteRequest;

/**
 * Request item of the AH comparison query: all pairs are asked for, so the item is a 4-byte
 * placeholder (zero).
 */
public class AhCompareRequest implements IQuoteRequest {
    @Override
    public int getLength() {
        return 4;
    }

    @Override
    public byte[] toByteArray() {
        return new byte[4];
    }

    @Override
    public void check() {
    }
}
