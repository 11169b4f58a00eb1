package com.drateto.core.util;

public class DateUtility {
    private String market;

    public String getMarket() {
        return market;
    }
    private String marketInfo;

    public String getMarketInfo() {
        return marketInfo;
    }
}
