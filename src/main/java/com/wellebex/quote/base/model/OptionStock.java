/*
 * Plain mutable holder for one option contract, filled through setters with no checks; strings
 * stay null and numbers 0 until set.
 */
package com.wellebex.quote.base.model;

/**
 * One option contract of a stock: code, market type, contract id, name, last and previous close.
 */
public class OptionStock {
    private String code;
    private int codeType;
    /**
     * contractId is a separate field from code; nothing here ties one to the other.
     */
    private String contractId;
    private String stockName;
    /**
     * Prices are floats, so a value such as 0.1 is held only approximately, and a change such as
     * newPrice minus prevClosePrice can show small rounding errors.
     */
    private float newPrice;
    private float prevClosePrice;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public float getPrevClosePrice() {
        return prevClosePrice;
    }

    public void setPrevClosePrice(float prevClosePrice) {
        this.prevClosePrice = prevClosePrice;
    }
}
