package com.drateto.core;

public class CacheMonthK {
    private static final CacheMonthK INSTANCE = new CacheMonthK();

    public static CacheMonthK getInstance() {
        return INSTANCE;
    }

}
