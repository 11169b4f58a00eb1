package com.wellebex.armo.quote;

/**
 * A security as the code search and the entrust screens pass it: its MACS code (code and market
 * type) and its name.
 */
public class StockInfo extends CodeInfo {
    private String stockName;

    public StockInfo() {
    }

    public StockInfo(String code, short codeType) {
        super(code, codeType);
    }

    public String getStockCode() {
        return getCode();
    }

    public void setStockCode(String code) {
        setCode(code);
    }

    /** The market type (code type) of the security. */
    public int getStockType() {
        return getCodeType();
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
