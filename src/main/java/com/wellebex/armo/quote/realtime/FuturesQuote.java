/*
 * Decodes a futures quote. readHead fills the inherited order-book fields and leaves the buffer
 * just past them, then the constructor reads the futures fields from that position in declared
 * order. The constructor also copies open interest into the inherited holdings field. getSize
 * gives the full record length, HEAD_SIZE + 68.
 */
package com.wellebex.armo.quote.realtime;

import java.nio.ByteBuffer;

/**
 * Futures quote: the five-level common part, then open interest, previous open interest, current
 * and previous-close position (8 each), settlement, previous settlement, previous close, upper
 * and lower limit price (4 each), contract multiplier and trade date (4 each), price change rate
 * and open interest change rate (float, 4 each).
 */
public class FuturesQuote extends DepthQuote {
    private long openInterest;
    private long preOpenInterest;
    private long currentPosition;
    private long preClosePosition;
    private int settlementPrice;
    private int preSettlementPrice;
    private int preClosePrice;
    private int upperLimitPrice;
    private int lowerLimitPrice;
    private int contractMultiplier;
    private int tradeDate;
    private float priceChangeRate;
    private float openInterestChangeRate;

    public FuturesQuote(byte[] data, int offset) {
        // readHead must run first: it sets little-endian order and advances past the HEAD_SIZE
        // (164) bytes, so every read below depends on the position of the buffer it returns.
        ByteBuffer b = readHead(data, offset);
        openInterest = b.getLong();
        preOpenInterest = b.getLong();
        currentPosition = b.getLong();
        preClosePosition = b.getLong();
        settlementPrice = b.getInt();
        preSettlementPrice = b.getInt();
        preClosePrice = b.getInt();
        upperLimitPrice = b.getInt();
        lowerLimitPrice = b.getInt();
        contractMultiplier = b.getInt();
        tradeDate = b.getInt();
        priceChangeRate = b.getFloat();
        openInterestChangeRate = b.getFloat();
        // holdings is an inherited field; here it takes the open interest value read above, so
        // code reading holdings through the base type sees it.
        holdings = openInterest;
    }

    public long getOpenInterest() {
        return openInterest;
    }

    public long getPreOpenInterest() {
        return preOpenInterest;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getPreClosePosition() {
        return preClosePosition;
    }

    public int getSettlementPrice() {
        return settlementPrice;
    }

    public int getPreSettlementPrice() {
        return preSettlementPrice;
    }

    public int getPreClosePrice() {
        return preClosePrice;
    }

    public int getUpperLimitPrice() {
        return upperLimitPrice;
    }

    public int getLowerLimitPrice() {
        return lowerLimitPrice;
    }

    public int getContractMultiplier() {
        return contractMultiplier;
    }

    public int getTradeDate() {
        return tradeDate;
    }

    public float getPriceChangeRate() {
        return priceChangeRate;
    }

    public float getOpenInterestChangeRate() {
        return openInterestChangeRate;
    }

    @Override
    public int getSize() {
        // 68 = four 8-byte positions (32) + seven 4-byte ints (28) + two 4-byte floats (8). With
        // HEAD_SIZE 164, one record is 232 bytes.
        return HEAD_SIZE + 68;
    }
}
