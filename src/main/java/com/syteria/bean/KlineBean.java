/*
 * One bar of open, close, high, low, vol and time, with gain and warning strings.
 */
package com.syteria.bean;

import java.io.Serializable;

/**
 * Serializable lets the bar travel in an Intent or Bundle; with no serialVersionUID declared, the
 * default one changes whenever the fields change.
 */
public class KlineBean implements Serializable {
    private String open;
    private String close;
    private String high;
    private String low;
    private String vol;
    private String time;
    private String gain;
    private String warning;
    public String getOpen() { return open; }
    public String getClose() { return close; }
    public String getHigh() { return high; }
    public String getLow() { return low; }
    public String getVol() { return vol; }
    public String getTime() { return time; }
    public String getGain() { return gain; }
    public String getWarning() { return warning; }
}
