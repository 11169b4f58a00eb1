package com.drateto.core;

public class CacheOneK {
    private static final CacheOneK INSTANCE = new CacheOneK();

    public static CacheOneK getInstance() {
        return INSTANCE;
    }

}
