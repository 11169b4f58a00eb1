package com.drateto.core;

public class CacheChartOneDay {
    private static final CacheChartOneDay INSTANCE = new CacheChartOneDay();

    public static CacheChartOneDay getInstance() {
        return INSTANCE;
    }

}
