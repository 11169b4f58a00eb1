/*
 * Extends QuoteMarket with descriptive settings for one market: a crc, a name, counts, price unit,
 * code and name lengths, decimals, a summer-time flag, a time zone, a hand value and an array of
 * TradeTime entries, each read and written through plain accessors. Equality and hashing are
 * inherited, so two instances compare by typeCode or codeType and never by these added fields.
 */
package com.wellebex.common.model;

public class QuoteBourse extends QuoteMarket {
    private int crc;
    private String name;
    private int total;
    private int priceUnit;
    private int totalTime;
    private int codeLength;
    private int nameLength;
    private int decimal;
    private int summerTimeFlag;
    /**
     * Starts at -1, while every other int field here starts at 0, so an unset time zone is not
     * read as zero.
     */
    private int timeZone = -1;
    private int hand;
    /**
     * setTimes and getTimes store and hand back the same array reference, so changes to the array
     * are shared with the caller.
     */
    private TradeTime[] times;

    @Override
    public String toString() {
        // Prints the inherited identifiers with the name, e.g. typeCode "SS", an empty subType,
        // codeType 17 and name "A" give "typecode:SS-subtype:-codetype:17-name:A".
        return "typecode:" + getTypeCode() + "-subtype:" + getSubType() + "-codetype:" + getCodeType() + "-name:" + name;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getCodeLength() {
        return codeLength;
    }

    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
    }

    public int getNameLength() {
        return nameLength;
    }

    public void setNameLength(int nameLength) {
        this.nameLength = nameLength;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public int getSummerTimeFlag() {
        return summerTimeFlag;
    }

    public void setSummerTimeFlag(int summerTimeFlag) {
        this.summerTimeFlag = summerTimeFlag;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public TradeTime[] getTimes() {
        return times;
    }

    public void setTimes(TradeTime[] times) {
        this.times = times;
    }

    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }
}
