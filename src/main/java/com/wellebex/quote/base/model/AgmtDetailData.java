/*
 * Plain mutable holder for one agreement record, filled through its setters with no checks or
 * conversion; until set, the strings are null and the numbers 0.
 */
package com.wellebex.quote.base.model;

/**
 * One negotiated-transfer (agreement) record of a NEEQ stock: code, name, type, price, share equity, start/end dates and duration.
 */
public class AgmtDetailData {
    private String code;
    private String name;
    private int type;
    /**
     * Price, equity and the two dates are raw longs; any unit or scale is up to the code that
     * fills and reads them.
     */
    private long price;
    private long shareEquity;
    private long startDate;
    private long endDate;
    /**
     * Duration is kept separately from the dates and is neither derived from them nor checked
     * against them.
     */
    private int agmtDuration;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getShareEquity() {
        return shareEquity;
    }

    public void setShareEquity(long shareEquity) {
        this.shareEquity = shareEquity;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getAgmtDuration() {
        return agmtDuration;
    }

    public void setAgmtDuration(int agmtDuration) {
        this.agmtDuration = agmtDuration;
    }
}
