/*
 * Holds a ten-level order book snapshot: on the buy and sell sides, levels 1 through 10 each carry
 * a float price and a long count. These are exposed through plain getter and setter pairs with no
 * validation or derived values. Level n of a price field pairs with level n of the matching count
 * field, and nothing keeps the two in step except the caller. Every field and accessor carries
 * @Keep so code shrinking leaves the class and member names intact, which matters for anything
 * that reaches them by name.
 */
package com.wellebex.common.model;

import android.support.annotation.Keep;

/**
 * 委托队列、十档
 */
@Keep
public class EntrustQueue {

    /**
     * Buy-side prices by level; an unset level stays 0.0f, which reads the same as an explicit
     * zero price, so callers cannot tell a missing level from a zero one.
     */
    @Keep
    private float buyPrice1;
    @Keep
    private float buyPrice2;
    @Keep
    private float buyPrice3;
    @Keep
    private float buyPrice4;
    @Keep
    private float buyPrice5;
    @Keep
    private float buyPrice6;
    @Keep
    private float buyPrice7;
    @Keep
    private float buyPrice8;
    @Keep
    private float buyPrice9;
    /**
     * Level 10 is the last buy level; there is no level 0 and no array form, so code that walks
     * the book must name each of the ten fields.
     */
    @Keep
    private float buyPrice10;

    /**
     * Buy-side counts by level, each paired with buyPriceN of the same N; long leaves room for
     * volumes beyond the int range.
     */
    @Keep
    private long buyCount1;
    @Keep
    private long buyCount2;
    @Keep
    private long buyCount3;
    @Keep
    private long buyCount4;
    @Keep
    private long buyCount5;
    @Keep
    private long buyCount6;
    @Keep
    private long buyCount7;
    @Keep
    private long buyCount8;
    @Keep
    private long buyCount9;
    @Keep
    private long buyCount10;

    /**
     * Sell-side prices by level, laid out the same way as the buy side; nothing here checks that
     * sell levels are sorted or sit above the buy prices.
     */
    @Keep
    private float sellPrice1;
    @Keep
    private float sellPrice2;
    @Keep
    private float sellPrice3;
    @Keep
    private float sellPrice4;
    @Keep
    private float sellPrice5;
    @Keep
    private float sellPrice6;
    @Keep
    private float sellPrice7;
    @Keep
    private float sellPrice8;
    @Keep
    private float sellPrice9;
    @Keep
    private float sellPrice10;

    /**
     * Sell-side counts by level, paired with sellPriceN; unset counts default to 0.
     */
    @Keep
    private long sellCount1;
    @Keep
    private long sellCount2;
    @Keep
    private long sellCount3;
    @Keep
    private long sellCount4;
    @Keep
    private long sellCount5;
    @Keep
    private long sellCount6;
    @Keep
    private long sellCount7;
    @Keep
    private long sellCount8;
    @Keep
    private long sellCount9;
    @Keep
    private long sellCount10;

    /**
     * Accessors are plain reads and writes with no checks, so a setter stores negative or NaN
     * prices and negative counts unchanged.
     */
    @Keep
    public float getBuyPrice1() {
        return buyPrice1;
    }
    /**
     * Each setter writes one field with no locking, so a reader between calls can see a price
     * updated before its count.
     */
    @Keep
    public void setBuyPrice1(float buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }
    @Keep
    public float getBuyPrice2() {
        return buyPrice2;
    }
    @Keep
    public void setBuyPrice2(float buyPrice2) {
        this.buyPrice2 = buyPrice2;
    }
    @Keep
    public float getBuyPrice3() {
        return buyPrice3;
    }
    @Keep
    public void setBuyPrice3(float buyPrice3) {
        this.buyPrice3 = buyPrice3;
    }
    @Keep
    public float getBuyPrice4() {
        return buyPrice4;
    }
    @Keep
    public void setBuyPrice4(float buyPrice4) {
        this.buyPrice4 = buyPrice4;
    }
    @Keep
    public float getBuyPrice5() {
        return buyPrice5;
    }
    @Keep
    public void setBuyPrice5(float buyPrice5) {
        this.buyPrice5 = buyPrice5;
    }
    @Keep
    public float getBuyPrice6() {
        return buyPrice6;
    }
    @Keep
    public void setBuyPrice6(float buyPrice6) {
        this.buyPrice6 = buyPrice6;
    }
    @Keep
    public float getBuyPrice7() {
        return buyPrice7;
    }
    @Keep
    public void setBuyPrice7(float buyPrice7) {
        this.buyPrice7 = buyPrice7;
    }
    @Keep
    public float getBuyPrice8() {
        return buyPrice8;
    }
    @Keep
    public void setBuyPrice8(float buyPrice8) {
        this.buyPrice8 = buyPrice8;
    }
    @Keep
    public float getBuyPrice9() {
        return buyPrice9;
    }
    @Keep
    public void setBuyPrice9(float buyPrice9) {
        this.buyPrice9 = buyPrice9;
    }
    @Keep
    public float getBuyPrice10() {
        return buyPrice10;
    }
    /**
     * Writes only the price; the matching buyCount10 must be set separately for the level to be
     * complete.
     */
    @Keep
    public void setBuyPrice10(float buyPrice10) {
        this.buyPrice10 = buyPrice10;
    }
    /**
     * Buy counts come back as stored; no accessor sums levels or converts units, so any total
     * across the ten levels is computed by the caller.
     */
    @Keep
    public long getBuyCount1() {
        return buyCount1;
    }
    @Keep
    public void setBuyCount1(long buyCount1) {
        this.buyCount1 = buyCount1;
    }
    @Keep
    public long getBuyCount2() {
        return buyCount2;
    }
    @Keep
    public void setBuyCount2(long buyCount2) {
        this.buyCount2 = buyCount2;
    }
    @Keep
    public long getBuyCount3() {
        return buyCount3;
    }
    @Keep
    public void setBuyCount3(long buyCount3) {
        this.buyCount3 = buyCount3;
    }
    @Keep
    public long getBuyCount4() {
        return buyCount4;
    }
    @Keep
    public void setBuyCount4(long buyCount4) {
        this.buyCount4 = buyCount4;
    }
    @Keep
    public long getBuyCount5() {
        return buyCount5;
    }
    @Keep
    public void setBuyCount5(long buyCount5) {
        this.buyCount5 = buyCount5;
    }
    @Keep
    public long getBuyCount6() {
        return buyCount6;
    }
    @Keep
    public void setBuyCount6(long buyCount6) {
        this.buyCount6 = buyCount6;
    }
    @Keep
    public long getBuyCount7() {
        return buyCount7;
    }
    @Keep
    public void setBuyCount7(long buyCount7) {
        this.buyCount7 = buyCount7;
    }
    @Keep
    public long getBuyCount8() {
        return buyCount8;
    }
    @Keep
    public void setBuyCount8(long buyCount8) {
        this.buyCount8 = buyCount8;
    }
    @Keep
    public long getBuyCount9() {
        return buyCount9;
    }
    @Keep
    public void setBuyCount9(long buyCount9) {
        this.buyCount9 = buyCount9;
    }
    @Keep
    public long getBuyCount10() {
        return buyCount10;
    }
    @Keep
    public void setBuyCount10(long buyCount10) {
        this.buyCount10 = buyCount10;
    }
    /**
     * Sell price getters mirror the buy side; a float keeps about seven significant decimal
     * digits, so a price like 12345.678 may not round-trip exactly.
     */
    @Keep
    public float getSellPrice1() {
        return sellPrice1;
    }
    @Keep
    public void setSellPrice1(float sellPrice1) {
        this.sellPrice1 = sellPrice1;
    }
    @Keep
    public float getSellPrice2() {
        return sellPrice2;
    }
    @Keep
    public void setSellPrice2(float sellPrice2) {
        this.sellPrice2 = sellPrice2;
    }
    @Keep
    public float getSellPrice3() {
        return sellPrice3;
    }
    @Keep
    public void setSellPrice3(float sellPrice3) {
        this.sellPrice3 = sellPrice3;
    }
    @Keep
    public float getSellPrice4() {
        return sellPrice4;
    }
    @Keep
    public void setSellPrice4(float sellPrice4) {
        this.sellPrice4 = sellPrice4;
    }
    @Keep
    public float getSellPrice5() {
        return sellPrice5;
    }
    @Keep
    public void setSellPrice5(float sellPrice5) {
        this.sellPrice5 = sellPrice5;
    }
    @Keep
    public float getSellPrice6() {
        return sellPrice6;
    }
    @Keep
    public void setSellPrice6(float sellPrice6) {
        this.sellPrice6 = sellPrice6;
    }
    @Keep
    public float getSellPrice7() {
        return sellPrice7;
    }
    @Keep
    public void setSellPrice7(float sellPrice7) {
        this.sellPrice7 = sellPrice7;
    }
    @Keep
    public float getSellPrice8() {
        return sellPrice8;
    }
    @Keep
    public void setSellPrice8(float sellPrice8) {
        this.sellPrice8 = sellPrice8;
    }
    @Keep
    public float getSellPrice9() {
        return sellPrice9;
    }
    @Keep
    public void setSellPrice9(float sellPrice9) {
        this.sellPrice9 = sellPrice9;
    }
    @Keep
    public float getSellPrice10() {
        return sellPrice10;
    }
    @Keep
    public void setSellPrice10(float sellPrice10) {
        this.sellPrice10 = sellPrice10;
    }

    /**
     * Sell count accessors complete the set; each of the four groups has ten getters and ten
     * setters, 80 methods in all.
     */
    @Keep
    public long getSellCount1() {
        return sellCount1;
    }

    @Keep
    public void setSellCount1(long sellCount1) {
        this.sellCount1 = sellCount1;
    }
    @Keep
    public long getSellCount2() {
        return sellCount2;
    }

    @Keep
    public void setSellCount2(long sellCount2) {
        this.sellCount2 = sellCount2;
    }
    @Keep
    public long getSellCount3() {
        return sellCount3;
    }

    @Keep
    public void setSellCount3(long sellCount3) {
        this.sellCount3 = sellCount3;
    }
    @Keep
    public long getSellCount4() {
        return sellCount4;
    }

    @Keep
    public void setSellCount4(long sellCount4) {
        this.sellCount4 = sellCount4;
    }
    @Keep
    public long getSellCount5() {
        return sellCount5;
    }

    @Keep
    public void setSellCount5(long sellCount5) {
        this.sellCount5 = sellCount5;
    }
    @Keep
    public long getSellCount6() {
        return sellCount6;
    }

    @Keep
    public void setSellCount6(long sellCount6) {
        this.sellCount6 = sellCount6;
    }
    @Keep
    public long getSellCount7() {
        return sellCount7;
    }

    @Keep
    public void setSellCount7(long sellCount7) {
        this.sellCount7 = sellCount7;
    }
    @Keep
    public long getSellCount8() {
        return sellCount8;
    }

    @Keep
    public void setSellCount8(long sellCount8) {
        this.sellCount8 = sellCount8;
    }
    @Keep
    public long getSellCount9() {
        return sellCount9;
    }

    @Keep
    public void setSellCount9(long sellCount9) {
        this.sellCount9 = sellCount9;
    }
    @Keep
    public long getSellCount10() {
        return sellCount10;
    }

    /**
     * There is no bulk setter, so filling a full book takes forty separate setter calls.
     */
    @Keep
    public void setSellCount10(long sellCount10) {
        this.sellCount10 = sellCount10;
    }

}
