/*
 * One row of price data, open, close, high, low, vol and time, plus the indicator values k, d, j,
 * dif, dea and macd.
 */
package com.syteria.bean;

public class KdataInfo {
    /**
     * Every value is a string, so numeric use needs parsing, and a field that was never filled
     * reads as null.
     */
    private String open;
    private String close;
    private String high;
    private String low;
    private String vol;
    private String time;
    private String k;
    private String d;
    private String j;
    private String dif;
    private String dea;
    private String macd;
    public String getOpen() { return open; }
    public String getClose() { return close; }
    public String getHigh() { return high; }
    public String getLow() { return low; }
    public String getVol() { return vol; }
    public String getTime() { return time; }
    public String getK() { return k; }
    public String getD() { return d; }
    public String getJ() { return j; }
    public String getDif() { return dif; }
    public String getDea() { return dea; }
    public String getMacd() { return macd; }
}
