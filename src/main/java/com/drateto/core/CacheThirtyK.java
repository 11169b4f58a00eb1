package com.drateto.core;

public class CacheThirtyK {
    private static final CacheThirtyK INSTANCE = new CacheThirtyK();

    public static CacheThirtyK getInstance() {
        return INSTANCE;
    }

}
