/*
 * Pairs a code with a stock string, both read-only through getters.
 */
package com.syteria.bean;

public class KTitleBean {
    private String code;
    private String stock;
    public String getCode() { return code; }
    public String getStock() { return stock; }
}
