package com.drateto.core.bean;

/** A market and the server addresses to test for it. */
public class SiteFilterBean {
    public final String market;
    public final String[] ips;

    public SiteFilterBean(String market, String[] ips) {
        this.market = market;
        this.ips = ips;
    }
}
