/*
 * Carries an option's underlying stock code and three date values as strings, stored and returned
 * exactly as set with no parsing or checks.
 */
package com.wellebex.quote.base.model;

public class StockOptionModel {

    /**
     * Each date stays text, so comparing or ordering them depends on the string format the source
     * supplies.
     */
    private String expDate;
    private String numDate;
    private String exeDate;
    private String stockCode;

    public String getExeDate() {
        return exeDate;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getNumDate() {
        return numDate;
    }

    public void setExeDate(String exeDate) {
        this.exeDate = exeDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setNumDate(String numDate) {
        this.numDate = numDate;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
}
