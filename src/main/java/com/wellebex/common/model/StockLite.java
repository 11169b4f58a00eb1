package com.wellebex.common.model;

/** A code with its name: the light form of a stock that lists and pages pass around. */
public class StockLite extends CodeInfo {

    private String stockName;
    /** Bit flags of special states sent with the quote (suspension, connect eligibility, ...). */
    private long specialMarker;

    public StockLite() {
    }

    public StockLite(String code, int codeType) {
        super(code, codeType);
    }

    public StockLite(CodeInfo codeInfo) {
        super(codeInfo.getCode(), codeInfo.getCodeType());
        setTypeCode(codeInfo.getTypeCode());
        setSubType(codeInfo.getSubType());
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public long getSpecialMarker() {
        return specialMarker;
    }

    public void setSpecialMarker(long specialMarker) {
        this.specialMarker = specialMarker;
    }
}
