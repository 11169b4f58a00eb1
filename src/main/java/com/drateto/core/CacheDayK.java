package com.drateto.core;

public class CacheDayK {
    private static final CacheDayK INSTANCE = new CacheDayK();

    public static CacheDayK getInstance() {
        return INSTANCE;
    }

}
