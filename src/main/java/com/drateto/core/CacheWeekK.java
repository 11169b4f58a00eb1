package com.drateto.core;

public class CacheWeekK {
    private static final CacheWeekK INSTANCE = new CacheWeekK();

    public static CacheWeekK getInstance() {
        return INSTANCE;
    }

}
