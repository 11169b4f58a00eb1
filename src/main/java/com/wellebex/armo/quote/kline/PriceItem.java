/*
 * Decodes one bar from a byte array at a given offset, reading its fields in wire order. The basic
 * bar is 8 + 4 × 4 + 3 × 8 + 4 = 52 bytes, plus 16 when the extended format is asked for. Prices
 * stay as integers in price units. The high, low, volume and turnover have second getter names for
 * the K-line model, and these return the same fields.
 */
package com.wellebex.armo.quote.kline;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One K-line bar, little-endian: date (8), open, high, low, close (4 each, price units), volume,
 * turnover, size (8 each), national-debt ratio (4): LENGTH bytes; with the extended format also
 * the after-hours fixed-price volume and money (8 each).
 */
public class PriceItem {
    /**
     * Size of the basic bar; EntryList steps by this from one bar to the next.
     */
    public static final int LENGTH = 52;
    /**
     * Bytes added by the after-hours volume and money in the extended format.
     */
    public static final int EXTRA_LENGTH = 16;
    private long date;
    private int openPrice;
    private int highPrice;
    private int lowPrice;
    private int closePrice;
    private long volume;
    private long turnover;
    private long size;
    private int nationalDebtRatio;
    /**
     * These stay 0 when the bar is read without the extended fields.
     */
    private long atpTotal;
    private long atpMoney;

    public PriceItem(byte[] bytes, int offset, boolean withExtra) {
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The position is absolute, so the offset counts from the start of the whole reply.
        b.position(offset);
        date = b.getLong();
        openPrice = b.getInt();
        highPrice = b.getInt();
        lowPrice = b.getInt();
        closePrice = b.getInt();
        volume = b.getLong();
        turnover = b.getLong();
        size = b.getLong();
        nationalDebtRatio = b.getInt();
        if (withExtra) {
            atpTotal = b.getLong();
            atpMoney = b.getLong();
        }
    }

    public long getDate() {
        return date;
    }

    public int getOpenPrice() {
        return openPrice;
    }

    /**
     * Open, high, low, close, volume and turnover can be changed after parsing, and the alias
     * getters then return the changed values.
     */
    public void setOpenPrice(int openPrice) {
        this.openPrice = openPrice;
    }

    public int getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(int highPrice) {
        this.highPrice = highPrice;
    }

    public int getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(int lowPrice) {
        this.lowPrice = lowPrice;
    }

    public int getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(int closePrice) {
        this.closePrice = closePrice;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public long getTurnover() {
        return turnover;
    }

    public void setTurnover(long turnover) {
        this.turnover = turnover;
    }

    public long getSize() {
        return size;
    }

    public int getNationalDebtRatio() {
        return nationalDebtRatio;
    }

    public long getAtpTotal() {
        return atpTotal;
    }

    public long getAtpMoney() {
        return atpMoney;
    }

    // Names of the same figures as the K-line model reads them.

    public int getMaxPrice() {
        return highPrice;
    }

    public int getMinPrice() {
        return lowPrice;
    }

    public long getTotal() {
        return volume;
    }

    public long getMoney() {
        return turnover;
    }
}
