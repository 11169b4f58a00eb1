/*
 * Pairs a stock code with its name, both read-only.
 */
package com.syteria.bean;

public class StockInfoBean {
    private String code;
    private String name;
    public String getCode() { return code; }
    public String getName() { return name; }
}
