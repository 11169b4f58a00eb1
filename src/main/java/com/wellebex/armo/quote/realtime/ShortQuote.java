package com.wellebex.armo.quote.realtime;

import java.nio.ByteBuffer;

/**
 * HK stock quote: the five-level common part, then indicative (auction) price, nominal price and
 * the auction price band high / low (4 each).
 */
public class ShortQuote extends DepthQuote {
    private int indicativePrice;
    private int nominalPrice;
    private int auctionHighPrice;
    private int auctionLowPrice;

    public ShortQuote(byte[] data, int offset) {
        ByteBuffer b = readHead(data, offset);
        indicativePrice = b.getInt();
        nominalPrice = b.getInt();
        auctionHighPrice = b.getInt();
        auctionLowPrice = b.getInt();
    }

    public int getIndicativePrice() {
        return indicativePrice;
    }

    public int getNominalPrice() {
        return nominalPrice;
    }

    public int getAuctionHighPrice() {
        return auctionHighPrice;
    }

    public int getAuctionLowPrice() {
        return auctionLowPrice;
    }

    @Override
    public int getSize() {
        return HEAD_SIZE + 16;
    }
}
