/*
 * Holds six string fields, each set only through its own setter, which stores the value unchanged.
 * normalDay sits beside five short-named fields, and no date format is checked.
 */
package com.drateto.core;

public class NewShareDates {
    private String jjfx;

    public void setJjfx(String jjfx) {
        this.jjfx = jjfx;
    }
    private String normalDay;

    public void setNormalDay(String normalDay) {
        this.normalDay = normalDay;
    }
    private String sg;

    public void setSg(String sg) {
        this.sg = sg;
    }
    private String ss;

    public void setSs(String ss) {
        this.ss = ss;
    }
    private String wss;

    public void setWss(String wss) {
        this.wss = wss;
    }
    private String zq;

    public void setZq(String zq) {
        this.zq = zq;
    }
}
