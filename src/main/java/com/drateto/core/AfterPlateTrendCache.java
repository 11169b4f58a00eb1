package com.drateto.core;

public class AfterPlateTrendCache {
    private static final AfterPlateTrendCache INSTANCE = new AfterPlateTrendCache();

    public static AfterPlateTrendCache getInstance() {
        return INSTANCE;
    }

}
