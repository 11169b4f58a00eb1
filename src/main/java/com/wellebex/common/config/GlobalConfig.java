/*
 * Holds one process-wide object with a public stock list and an untyped user-data slot;
 * getInstance creates it on first call without any locking.
 */
package com.wellebex.common.config;

import com.wellebex.common.model.Stock;

import java.util.List;

public class GlobalConfig {
    private static GlobalConfig instance;

    /**
     * Written by ConfigManager2.setStockList as well as directly, since the field is public.
     */
    public List<Stock> stockList;
    public Object userData;

    private GlobalConfig() {
    }

    public static GlobalConfig getInstance() {
        if (GlobalConfig.instance == null) {
            GlobalConfig.instance = new GlobalConfig();
        }

        return GlobalConfig.instance;
    }

    public List<Stock> getStockList() {
        return this.stockList;
    }

    public Object getUserData() {
        return this.userData;
    }

    public void setUserData(Object value) {
        this.userData = value;
    }
}
