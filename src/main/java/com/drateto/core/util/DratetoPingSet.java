package com.drateto.core.util;

public class DratetoPingSet {
    private String marketMap;

    public String getMarketMap() {
        return marketMap;
    }
    private boolean empty;

    public boolean isEmpty() {
        return empty;
    }
}
