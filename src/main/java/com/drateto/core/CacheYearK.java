package com.drateto.core;

public class CacheYearK {
    private static final CacheYearK INSTANCE = new CacheYearK();

    public static CacheYearK getInstance() {
        return INSTANCE;
    }

}
