/*
 * Extends AhQuote with a date and two heat values, all kept as Strings, so the caller must parse
 * the heat values before it can rank or compare them.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;

public class StockTrackInfo extends AhQuote {

    //日期
    private String dt ;

    //短期热度
    private String shot;

    //长期热度
    private String lhot ;


    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getShot() {
        return shot;
    }

    public void setShot(String shot) {
        this.shot = shot;
    }

    public String getLhot() {
        return lhot;
    }

    public void setLhot(String lhot) {
        this.lhot = lhot;
    }
}
