/*
 * Extends the real-time quote with per-stock composite data held in plain getter/setter pairs: a
 * related block's name and rise, B-share and tradable A-share counts, and a long timestamp.
 */
package com.wellebex.quote.base.model;

/**
 * 个股综合数据
 */
public class StockComprehensive extends Realtime {

    /**
     * 时间戳
     */
    private long timeStamp;

    /**
     * 相关板块名称
     */
    private String relBlockName;

    /**
     * 相关板块涨幅
     */
    private float relRiseRange;

    //B股
    private float capitalizationB;
    //流通A股
    private float capitalizationPassA;

    /**
     * Separate from the inherited int time read by getTime(). The two are never synced, so each
     * must be set on its own.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getRelBlockName() {
        return relBlockName;
    }

    public void setRelBlockName(String relBlockName) {
        this.relBlockName = relBlockName;
    }

    public float getRelRiseRange() {
        return relRiseRange;
    }

    public void setRelRiseRange(float relRiseRange) {
        this.relRiseRange = relRiseRange;
    }

    public float getCapitalizationB() {
        return capitalizationB;
    }

    public void setCapitalizationB(float capitalizationB) {
        this.capitalizationB = capitalizationB;
    }

    public float getCapitalizationPassA() {
        return capitalizationPassA;
    }

    public void setCapitalizationPassA(float capitalizationPassA) {
        this.capitalizationPassA = capitalizationPassA;
    }
}
