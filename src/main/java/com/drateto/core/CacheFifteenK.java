package com.drateto.core;

public class CacheFifteenK {
    private static final CacheFifteenK INSTANCE = new CacheFifteenK();

    public static CacheFifteenK getInstance() {
        return INSTANCE;
    }

}
