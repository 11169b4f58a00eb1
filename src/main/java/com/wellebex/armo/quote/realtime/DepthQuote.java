package com.wellebex.armo.quote.realtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A quote with a five-level order book. Common part, little-endian: seqNo, preClose, open, high,
 * low, last (4 each), volume, amount (8 each), trade count (4), then five bid levels and five ask
 * levels, each a price (4) and a volume (8). HEAD_SIZE bytes in all.
 */
abstract class DepthQuote extends RealtimeQuote {
    static final int HEAD_SIZE = 44 + 10 * 12;

    /** Reads the common part; returns a buffer positioned after it. */
    protected ByteBuffer readHead(byte[] data, int offset) {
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
        tradeCount = b.getInt();
        for (int i = 0; i < 5; i++) {
            buyPrices[i] = b.getInt();
            buyVolumes[i] = b.getLong();
        }
        for (int i = 0; i < 5; i++) {
            sellPrices[i] = b.getInt();
            sellVolumes[i] = b.getLong();
        }
        return b;
    }
}
