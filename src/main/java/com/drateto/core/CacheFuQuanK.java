package com.drateto.core;

public class CacheFuQuanK {
    private static final CacheFuQuanK INSTANCE = new CacheFuQuanK();

    public static CacheFuQuanK getInstance() {
        return INSTANCE;
    }

}
