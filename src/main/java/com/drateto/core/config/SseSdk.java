package com.drateto.core.config;

public class SseSdk {

    public void setConfig(DratetoConfig config) {
        this.config = config;
    }
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
