package com.wellebex.sharetransferoffer.model;

/**
 * A code found by the stock query of the offer screens: the stock code, its offer code
 * (relative_code, which getCode returns and the offer query takes), name, exchange type and the
 * share property code (the stock type the query reports; "1" or "" means the order needs a price).
 * Null texts are kept as "".
 */
public class AccountStockInfo {
    private final String stockCode;
    private final String code;
    private final String name;
    private final String exchangeType;
    private final String sharePropertyCode;

    public AccountStockInfo(String stockCode, String relativeCode, String stockName, String exchangeType, String sharePropertyCode) {
        this.stockCode = stockCode == null ? "" : stockCode;
        this.code = relativeCode == null ? "" : relativeCode;
        this.name = stockName == null ? "" : stockName;
        this.exchangeType = exchangeType == null ? "" : exchangeType;
        this.sharePropertyCode = sharePropertyCode == null ? "" : sharePropertyCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getStockName() {
        return name;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public String getSharePropertyCode() {
        return sharePropertyCode;
    }
}
