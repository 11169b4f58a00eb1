/*
 * One ranking row stored as private strings, each filled by its own setter. The class has no
 * getters and never reads the values back itself.
 */
package com.drateto.core;

public class SubNewStockRankingModel {
    private String code;
    private String subType;

    /**
     * Every field stays null until its setter runs, and each setter keeps the given string as is,
     * with no parsing or checks.
     */
    private String allRate;

    public void setAllRate(String allRate) {
        this.allRate = allRate;
    }

    public void setCode(String code) {
        this.code = code;
    }
    private String continuousLimitedDays;

    public void setContinuousLimitedDays(String continuousLimitedDays) {
        this.continuousLimitedDays = continuousLimitedDays;
    }
    private String lastestPrice;

    public void setLastestPrice(String lastestPrice) {
        this.lastestPrice = lastestPrice;
    }
    private String name;

    public void setName(String name) {
        this.name = name;
    }
    private String originalData;

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }
    private String originalPrice;

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
    private String preClosePrice;

    public void setPreClosePrice(String preClosePrice) {
        this.preClosePrice = preClosePrice;
    }
    private String rate;

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
