/*
 * Plain mutable holder for one tick, filled through setters, plus a side text that is either set
 * directly or derived from buyOrSell. time, minutes and second are three independent fields;
 * nothing keeps them consistent.
 */
package com.wellebex.quote.base.model;

/**
 * One trade of the tick-by-tick list: time (minutes of day, second), price, best bid/ask, volume, total volume, open interest and side (1 = buy, 0 = sell).
 */
public class QuoteLimitTick {
    private int time;
    private int minutes;
    private int second;
    private float price;
    private float buyPrice;
    private float sellPrice;
    private long volume;
    private long totalVolume;
    private long position;
    /**
     * Any int may be set; only 1 and 0 are given a side text by getBs.
     */
    private int buyOrSell;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(float buyPrice) {
        this.buyPrice = buyPrice;
    }

    public float getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(float sellPrice) {
        this.sellPrice = sellPrice;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public long getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(long totalVolume) {
        this.totalVolume = totalVolume;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public int getBuyOrSell() {
        return buyOrSell;
    }

    public void setBuyOrSell(int buyOrSell) {
        this.buyOrSell = buyOrSell;
    }

    /**
     * Null until setBs is called; while null, getBs derives the text.
     */
    private String bs;

    /** Side as text ("B" buy, "S" sell, "" unknown): as set, else from buyOrSell (1 buy, 0 sell). */
    public String getBs() {
        // A set bs wins even over buyOrSell: after setBs("") with buyOrSell 1, getBs still gives
        // "". Calling setBs(null) brings the derivation back.
        if (bs != null) {
            return bs;
        }
        // An unset tick has buyOrSell 0 and so reads as "S"; a value such as 2 or -1 reads as "".
        return buyOrSell == 1 ? "B" : buyOrSell == 0 ? "S" : "";
    }

    public void setBs(String bs) {
        this.bs = bs;
    }
}
