/*
 * Mutable holder for two strings, primary and secondary, set and read through plain accessors with
 * no checks.
 */
package com.wellebex.winner.trade.biz.newstock.model;

public class NewStockAccount {
    private String primary;

    private String secondary;

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }
}
