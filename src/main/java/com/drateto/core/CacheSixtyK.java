package com.drateto.core;

public class CacheSixtyK {
    private static final CacheSixtyK INSTANCE = new CacheSixtyK();

    public static CacheSixtyK getInstance() {
        return INSTANCE;
    }

}
