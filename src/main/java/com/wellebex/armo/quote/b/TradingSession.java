/*
 * Holds one open/close time pair decoded from four bytes, with open at pos and close at pos+2,
 * each read through ByteConverter.toShort.
 */
package com.wellebex.armo.quote.b;

import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

/**
 * @ClassName: com.wellebex.armo.quote.b.TradingSession
 */
public class TradingSession {
    private short openTime;
    private short closeTime;

    public short getOpenTime() {
        return this.openTime;
    }

    public short getCloseTime() {
        return this.closeTime;
    }

    public String toString() {
        return "HSTypeTime{openTime=" + this.openTime + ", closeTime=" + this.closeTime + '}';
    }

    /**
     * Consumes exactly four bytes; TradingTimeEntry steps by this same width to move from one
     * session to the next.
     */
    public TradingSession(byte[] src, int pos) {

        this.openTime = ByteConverter.toShort(src, pos);

        pos += 2;
        this.closeTime = ByteConverter.toShort(src, pos);
    }
}
