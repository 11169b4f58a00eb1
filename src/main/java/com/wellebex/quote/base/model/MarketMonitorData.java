/*
 * Plain mutable holder for one monitor alert, filled through setters with no checks; strings stay
 * null and numbers 0 until set.
 */
package com.wellebex.quote.base.model;

/**
 * One market-monitor (abnormal move) alert: time "HH:mm", stock code/type/name, alert style, value text and direction (colour: 0 flat, 1 up, 2 down).
 */
public class MarketMonitorData {
    /**
     * time is a string as given and is never parsed here.
     */
    private String time;
    private String code;
    private int codeType;
    private String stockName;
    /**
     * styleName and value are kept as text, so they show exactly as set.
     */
    private String styleName;
    private String value;
    /**
     * Nothing limits direction to 0, 1 or 2; any int set is returned unchanged, and an unset one
     * reads 0.
     */
    private int direction;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
