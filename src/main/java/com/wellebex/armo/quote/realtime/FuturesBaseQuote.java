package com.wellebex.armo.quote.realtime;

/**
 * Futures quote without the extended fields: the five-level common part only.
 */
public class FuturesBaseQuote extends DepthQuote {
    public FuturesBaseQuote(byte[] data, int offset) {
        readHead(data, offset);
    }

    @Override
    public int getSize() {
        return HEAD_SIZE;
    }
}
