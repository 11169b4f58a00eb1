/*
 * One point of an intraday trend series: price, volumes, lead value, rise/fall counts and average
 * price for a single date and minute, with plain accessors and a debug toString.
 */
package com.wellebex.quote.base.model;

import com.google.gson.annotations.SerializedName;

public class TrendItemData {

    /**
     * 现价
     */
    private float newPrice;

    /**
     * 当前成交量
     */
    @SerializedName("volume")
    private long currentVolume;

    /**
     * 总成交量
     */
    private long totalVolume;

    /**
     * 领先指标 针对加权指数是加权指数今开指数
     */
    private int lead;

    //上涨家数
    private int riseTrend;

    //下跌家数
    private int fallTrend;
    
  //item在八点半(算子目前为开市时间前一秒)之后的属性
    private long ext1;

    /**
     * 均价
     */
    private float averagePrice;

    /**
     * 前收
     */
    private float prevClosePrice;

    /**
     * 记录这个成交量对应的日期和时间（分钟）
     */
    private int date;// 如20150904
    private int time;// 如900 表示9点

    @Override
    public String toString() {
        // Prints only price, average, previous close, time and date. Volumes, lead and rise/fall
        // counts are left out, so two differing items can print the same.
        return "price:" + newPrice + "-avg:" + averagePrice + "-pre:" + prevClosePrice + "-time:" + time + "-date:" + date;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    /**
     * Read from the JSON key "volume". updateAutoPushData instead derives it as this item's
     * totalVolume minus the previous item's.
     */
    public long getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(long currentVolume) {
        this.currentVolume = currentVolume;
    }

    public long getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(long totalVolume) {
        this.totalVolume = totalVolume;
    }

    public int getLead() {
        return lead;
    }

    public void setLead(int lead) {
        this.lead = lead;
    }

    public int getRiseTrend() {
        return riseTrend;
    }

    public void setRiseTrend(int riseTrend) {
        this.riseTrend = riseTrend;
    }

    public int getFallTrend() {
        return fallTrend;
    }

    public void setFallTrend(int fallTrend) {
        this.fallTrend = fallTrend;
    }


    public long getExt1() {
		return ext1;
	}

	public void setExt1(long ext1) {
		this.ext1 = ext1;
	}

	/**
	 * Counted alongside newPrice in getTrendMaxPrice and getTrendMinPrice, so the average also
	 * sets the chart range.
	 */
	public float getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(float averagePrice) {
        this.averagePrice = averagePrice;
    }

    public float getPrevClosePrice() {
        return prevClosePrice;
    }

    public void setPrevClosePrice(float prevClosePrice) {
        this.prevClosePrice = prevClosePrice;
    }

    /**
     * Stays 0 unless set, and updateAutoPushData treats items with date 0 as part of the current
     * day when averaging.
     */
    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
