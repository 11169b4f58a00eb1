/*
 * Holds the header figures of one quote view: date, time, current, previous, settlement, open,
 * high and low prices, volume, and preformatted turnover strings. It is Serializable so it can be
 * stored or passed whole. Date, time and turnover start as "--", so an unfilled header shows a
 * placeholder, while the numeric fields start at 0. dataType marks which of the three kinds below
 * the snapshot belongs to.
 */
package com.wellebex.common.model;

import java.io.Serializable;

public class StockHeaderKlineModel implements Serializable {
    public static final String TAG = StockHeaderKlineModel.class.getName();
    private String date = "--";//日期
    private String time = "--";
    private float newPrice;//现价
    /**
     * Kept separately from prevSettlementPrice, so callers choose which previous price to show.
     */
    private float prevPrice;
    private float prevSettlementPrice;//昨结算
    private float openPrice;//开盘
    private float maxDealPrice;//最高
    private float minDealPrice;//最低
    private long totalDealAmount;//成交量
    /**
     * Turnover is stored as text already formatted by the caller. Setting null replaces the "--"
     * placeholder.
     */
    private String totalAmountOfMoneyStr = "--";//成交额Str

    /**
     * These two fields have no default and read null until set, unlike the "--" defaults above.
     */
    private String kcbPanVolume;//当盘成交量
    private String kcbPanMoney;//当盘成交额

    /**
     * Defaults to DATATYPE_FENSHI (0). setDataType accepts any int and does not check it against
     * the three constants.
     */
    private int dataType = DATATYPE_FENSHI;
    public static final int DATATYPE_FENSHI = 0;
    public static final int DATATYPE_KLINE = 1;
    public static final int DATATYPE_FIVE_FENSHI = 2;//五日分时

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public float getPrevPrice() {
        return prevPrice;
    }

    public void setPrevPrice(float prevPrice) {
        this.prevPrice = prevPrice;
    }

    public float getPrevSettlementPrice() {
        return prevSettlementPrice;
    }

    public void setPrevSettlementPrice(float prevSettlementPrice) {
        this.prevSettlementPrice = prevSettlementPrice;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public float getMaxDealPrice() {
        return maxDealPrice;
    }

    public void setMaxDealPrice(float maxDealPrice) {
        this.maxDealPrice = maxDealPrice;
    }

    public float getMinDealPrice() {
        return minDealPrice;
    }

    public void setMinDealPrice(float minDealPrice) {
        this.minDealPrice = minDealPrice;
    }

    public long getTotalDealAmount() {
        return totalDealAmount;
    }

    public void setTotalDealAmount(long totalDealAmount) {
        this.totalDealAmount = totalDealAmount;
    }

    public String getTotalAmountOfMoneyStr() {
        return totalAmountOfMoneyStr;
    }

    public void setTotalAmountOfMoneyStr(String totalAmountOfMoneyStr) {
        this.totalAmountOfMoneyStr = totalAmountOfMoneyStr;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getKcbPanMoney() {
        return kcbPanMoney;
    }

    public void setKcbPanMoney(String kcbPanMoney) {
        this.kcbPanMoney = kcbPanMoney;
    }

    public String getKcbPanVolume() {
        return kcbPanVolume;
    }

    public void setKcbPanVolume(String kcbPanVolume) {
        this.kcbPanVolume = kcbPanVolume;
    }
}
