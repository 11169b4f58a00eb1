/*
 * Decodes an index or market-wide quote at a given offset. It has no order book, and no trade
 * count is read. The constructor reads every field in one pass through a little-endian buffer over
 * the whole array, and getSize returns the fixed 68-byte length.
 */
package com.wellebex.armo.quote.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Index / market quote, little-endian: seqNo, preClose, open, high, low, last (4 each), volume,
 * amount (8 each), rising, falling, flat, total and traded stock counts (4 each), lead index,
 * rise trend, fall trend and trend flag (2 each): 68 bytes.
 */
public class StandardQuote extends RealtimeQuote {
    private int riseCount;
    private int fallCount;
    private int flatCount;
    private int totalStockCount;
    private int tradedStockCount;
    private short leadIndex;
    private short riseTrend;
    private short fallTrend;
    private short trendFlag;

    public StandardQuote(byte[] data, int offset) {
        // The buffer wraps the entire array and position jumps to offset. An offset past the array
        // end throws IllegalArgumentException, and fewer than 68 remaining bytes throws
        // BufferUnderflowException partway through.
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        b.position(offset);
        seqNo = b.getInt();
        preClose = b.getInt();
        open = b.getInt();
        high = b.getInt();
        low = b.getInt();
        last = b.getInt();
        volume = b.getLong();
        amount = b.getLong();
        riseCount = b.getInt();
        fallCount = b.getInt();
        flatCount = b.getInt();
        totalStockCount = b.getInt();
        tradedStockCount = b.getInt();
        leadIndex = b.getShort();
        riseTrend = b.getShort();
        fallTrend = b.getShort();
        trendFlag = b.getShort();
    }

    public int getRiseCount() {
        return riseCount;
    }

    public int getFallCount() {
        return fallCount;
    }

    public int getFlatCount() {
        return flatCount;
    }

    public int getTotalStockCount() {
        return totalStockCount;
    }

    public int getTradedStockCount() {
        return tradedStockCount;
    }

    public short getLeadIndex() {
        return leadIndex;
    }

    public short getRiseTrend() {
        return riseTrend;
    }

    public short getFallTrend() {
        return fallTrend;
    }

    public short getTrendFlag() {
        return trendFlag;
    }

    @Override
    public int getSize() {
        // 68 = 6 ints (24) + 2 longs (16) + 5 counts (20) + 4 shorts (8).
        return 68;
    }
}
