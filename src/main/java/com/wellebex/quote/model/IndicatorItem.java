/*
 * Plain holder for one entry's numeric type, name and text value, with no checks; the fields stay
 * 0 or null until set.
 */
package com.wellebex.quote.model;

/**
 * 行情接口返回数据
 */

public class IndicatorItem {
    private int type;

    private String name;

    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
