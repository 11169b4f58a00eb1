/*
 * Plain holder for one chart sample: a text label and a numeric value, both read by the curve
 * chart, plus a separate amount with its own accessors.
 */
package com.wellebex.cash.htzqxjb.model;

public class ChartPoint {
    private String label;
    private double value;
    private double amount;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
