package com.drateto.core;

public class CacheOnehunderedTwentyk {
    private static final CacheOnehunderedTwentyk INSTANCE = new CacheOnehunderedTwentyk();

    public static CacheOnehunderedTwentyk getInstance() {
        return INSTANCE;
    }

}
