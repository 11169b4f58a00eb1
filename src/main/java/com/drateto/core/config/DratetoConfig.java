package com.drateto.core.config;

public class DratetoConfig {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }
}
