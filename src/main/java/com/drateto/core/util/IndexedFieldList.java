package com.drateto.core.util;

public class IndexedFieldList {
    private String api;

    public void setApi(String api) {
        this.api = api;
    }
    private String category;

    public void setCategory(String category) {
        this.category = category;
    }
    private String path;

    public void setPath(String path) {
        this.path = path;
    }
    private String query;

    public void setQuery(String query) {
        this.query = query;
    }
    private String stockCode;

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
    private String symbol;

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
