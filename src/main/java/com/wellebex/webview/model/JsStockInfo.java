/*
 * Stock code and market number carried as a script parameter.
 */
package com.wellebex.webview.model;

public class JsStockInfo extends JSParam {

    private String code;
    private int market;

    public String getCode() {
        return code;
    }

    public int getMarket() {
        return market;
    }
}
