/*
 * Mutable holder for a static reference price with lower and upper bounds kept as Strings, plus
 * start, end and record times kept as longs. Nothing here parses, orders or relates these values.
 */
package com.wellebex.quote.base.model;

public class HkBreakerVcm {
    private String vcmRefPrice;//静态参考价
    private String vcmLowerPrice;//下档价格
    private String vcmUpperPrice;//上档价格
    /**
     * Start and end read 0 until set, and nothing checks that vcmEndTime is not before
     * vcmStartTime; this class fixes no time unit.
     */
    private long vcmStartTime;//开始时间
    private long vcmEndTime;//结束时间
    private long timeStamp;//时间戳

    public String getVcmRefPrice() {
        return vcmRefPrice;
    }

    public void setVcmRefPrice(String vcmRefPrice) {
        this.vcmRefPrice = vcmRefPrice;
    }

    public String getVcmLowerPrice() {
        return vcmLowerPrice;
    }

    public void setVcmLowerPrice(String vcmLowerPrice) {
        this.vcmLowerPrice = vcmLowerPrice;
    }

    public String getVcmUpperPrice() {
        return vcmUpperPrice;
    }

    public void setVcmUpperPrice(String vcmUpperPrice) {
        this.vcmUpperPrice = vcmUpperPrice;
    }

    public long getVcmStartTime() {
        return vcmStartTime;
    }

    public void setVcmStartTime(long vcmStartTime) {
        this.vcmStartTime = vcmStartTime;
    }

    public long getVcmEndTime() {
        return vcmEndTime;
    }

    public void setVcmEndTime(long vcmEndTime) {
        this.vcmEndTime = vcmEndTime;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
