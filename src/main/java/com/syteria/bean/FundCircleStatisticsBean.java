package com.syteria.bean;

/**
 * One slice of a pie: its name, its value (text) and its paint colour.
 */
public class FundCircleStatisticsBean {
    private String name;
    private String value;
    private int color;

    public FundCircleStatisticsBean(String name, String value, int color) {
        this.name = name;
        this.value = value;
        this.color = color;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
    public int getColor() { return color; }
}
