/*
 * Decodes one fixed-size volatility control record at a given offset. CodeInfo takes the first 8
 * bytes, and a little-endian buffer reads the other 40 in field order. The three prices arrive as
 * 4-byte values and are widened into long fields; the getters return the stored values.
 */
package com.wellebex.armo.quote.market;

import com.wellebex.armo.quote.CodeInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * HK volatility control (VCM) record, little-endian, LENGTH bytes: code (8), reserved (1), 3 pad,
 * reference / lower / upper price (4 each, price units), start, end and event time (8 each).
 */
public class VcmInfo {
    public static final int LENGTH = 48;
    protected CodeInfo codeInfo;
    protected byte reserved;
    protected long refPrice;
    protected long lowerPrice;
    protected long upperPrice;
    protected long startTime;
    protected long endTime;
    protected long timeStamp;

    public VcmInfo() {
    }

    public VcmInfo(byte[] bytes, int offset) {
        codeInfo = new CodeInfo(bytes, offset);
        ByteBuffer b = ByteBuffer.wrap(bytes, offset + 8, LENGTH - 8).order(ByteOrder.LITTLE_ENDIAN);
        reserved = b.get();
        // One pad byte here and a 2-byte read next skip 3 bytes, so the reference price starts 12
        // bytes in. The sum 8 + 4 + 12 + 24 gives LENGTH 48.
        b.get();
        b.getShort();
        refPrice = b.getInt();
        lowerPrice = b.getInt();
        upperPrice = b.getInt();
        startTime = b.getLong();
        endTime = b.getLong();
        timeStamp = b.getLong();
    }

    public int getLength() {
        return LENGTH;
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public byte getReserved() {
        return reserved;
    }

    public long getRefPrice() {
        return refPrice;
    }

    public long getLowerPrice() {
        return lowerPrice;
    }

    public long getUpperPrice() {
        return upperPrice;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
