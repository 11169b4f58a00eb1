/*
 * Decodes one fixed-size closing auction record, read from a byte array at a given offset, into
 * read-only fields. The constructor hands the first 8 bytes to CodeInfo and reads the rest in
 * strict field order through a little-endian buffer. The getters only return what it stored. The
 * no-argument constructor leaves every field at its default.
 */
package com.wellebex.armo.quote.market;

import com.wellebex.armo.quote.CodeInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * HK closing auction session (CAS) record, little-endian, LENGTH bytes: code (8), reserved (1),
 * imbalance direction (1), 2 pad, indicative equilibrium price (4), reference / lower / upper
 * price (4 each), indicative equilibrium volume (8), imbalance quantity (8), time stamp (8).
 * Prices are in price units.
 */
public class CasInfo {
    public static final int LENGTH = 52;
    protected CodeInfo codeInfo;
    protected byte reserved;
    protected byte orderDirection;
    protected int iep;
    protected int refPrice;
    protected int lowerPrice;
    protected int upperPrice;
    protected long iev;
    protected long orderQuantity;
    protected long timeStamp;

    public CasInfo() {
    }

    public CasInfo(byte[] bytes, int offset) {
        codeInfo = new CodeInfo(bytes, offset);
        // The buffer spans offset + 8 up to offset + LENGTH, so the 44 bytes after the code are
        // read in order. wrap throws IndexOutOfBoundsException when the array holds fewer than
        // offset + 52 bytes.
        ByteBuffer b = ByteBuffer.wrap(bytes, offset + 8, LENGTH - 8).order(ByteOrder.LITTLE_ENDIAN);
        reserved = b.get();
        orderDirection = b.get();
        // Skips the 2 pad bytes, so iep starts 12 bytes into the record (8 + 1 + 1 + 2).
        b.getShort();
        iep = b.getInt();
        refPrice = b.getInt();
        lowerPrice = b.getInt();
        upperPrice = b.getInt();
        iev = b.getLong();
        orderQuantity = b.getLong();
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

    public byte getOrderDirection() {
        return orderDirection;
    }

    public int getIep() {
        return iep;
    }

    public long getIev() {
        return iev;
    }

    public int getRefPrice() {
        return refPrice;
    }

    public int getLowerPrice() {
        return lowerPrice;
    }

    public int getUpperPrice() {
        return upperPrice;
    }

    public long getOrderQuantity() {
        return orderQuantity;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
