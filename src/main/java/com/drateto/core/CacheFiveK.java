package com.drateto.core;

public class CacheFiveK {
    private static final CacheFiveK INSTANCE = new CacheFiveK();

    public static CacheFiveK getInstance() {
        return INSTANCE;
    }

}
