package com.wellebex.webview.model;

/** One watchlist stock handed to a web page: market (code type), code and name. */
public class PortfilioInfoData extends JSParam {

    private int market;
    private String code;
    private String name;

    public PortfilioInfoData(int market, String code, String name) {
        this.market = market;
        this.code = code;
        this.name = name;
    }
}
