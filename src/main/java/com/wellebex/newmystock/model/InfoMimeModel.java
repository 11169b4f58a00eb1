/*
 * Carries one information-mine entry for a stock as plain data. It holds a shared date, code and
 * name, a title, a display colour and an InfoMimeEnum type. The remaining fields come in groups
 * whose prefixes (dz, lh, jj, zy, zj, yj) sit beside the enum's constants. Nothing in the class
 * ties type to the fields that are filled, so any group that was not set stays null and readers
 * must check for it.
 */
package com.wellebex.newmystock.model;

import java.io.Serializable;

/**
 * Serializable lets whole entries, enum type included, go through Java serialization; every field
 * is a String, an int or an enum, so no custom handling is needed.
 */
public class InfoMimeModel implements Serializable {
    /**
     * Dates and every figure below are kept as already-formatted text; the class parses nothing,
     * so units, percent signs and precision are whatever the producer stored.
     */
    private String date;
    private String stockCode;
    private String stockName;
    /**
     * The dz fields describe a block trade, the subject of the DZ constant; rate, ratio, count and
     * amount are all text, so sorting or arithmetic on them needs parsing by the caller.
     */
    private String dzPremiumRate;   //溢价率
    private String dzTurnoverRatio;   //成交占比
    private String dzTradeNum;  //交易笔数
    private String dzDealTurnover;  //交易额
    /**
     * The lh fields go with the LH constant, the top-traders list; both are free text with no
     * fixed set of values enforced here.
     */
    private String lhOrganizationStatus;
    private String lhReason;
    /**
     * The jj fields pair with the JJ constant and, like the rest, hold text and stay null until
     * set.
     */
    private String jjLimitValue;
    private String jjPremiumRatio;
    private String jjFamcRatio;
    /**
     * The zy fields cover equity pledges, the subject of the GQZY constant; each percentage is
     * stored independently, and nothing relates them to one another.
     */
    private String zyPledgeRatio;   //质押比
    private String zyPctOfPledger;  //已质押股份占所持
    private String zyPctOfTotalShares;  //已质押股份占总
    /**
     * The zj fields go with the ZJC constant; the change rate and the average deal price are
     * stored exactly as supplied.
     */
    private String zjHoldChangeRate;  //变动股份占股本
    private String zjDealPrice;     //交易均价
    /**
     * The yj fields describe an earnings forecast, the YJYG subject; each ceiling and floor pair
     * is set separately, so nothing guarantees that a floor does not exceed its ceiling.
     */
    private String yjQuarter;   //报告期
    private String yjForcastType;   //预测指标
    private String yjEProfitCeiling;    //最大预增值
    private String yjEProfitFloor;  //最小预增值
    private String yjPe;    //预期市盈率
    private String yjEGrowthRateFloor;  //预增幅下限
    private String yjEGrowthRateCeiling;    //预增幅上限
    private String yjPeCeiling;     //市盈率上限
    private String yjPeFloor;   //市盈率下限
    /**
     * The title is not derived from type, so it must be set on its own.
     */
    private String mimeName;    //标题
    /**
     * A raw int passed through without conversion; it stays 0 until set.
     */
    private int textColor;  //字体颜色
    /**
     * Null until setType is called.
     */
    private InfoMimeEnum type;  //类型

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getDzPremiumRate() {
        return dzPremiumRate;
    }

    public void setDzPremiumRate(String dzPremiumRate) {
        this.dzPremiumRate = dzPremiumRate;
    }

    public String getDzTurnoverRatio() {
        return dzTurnoverRatio;
    }

    public void setDzTurnoverRatio(String dzTurnoverRatio) {
        this.dzTurnoverRatio = dzTurnoverRatio;
    }

    public String getDzTradeNum() {
        return dzTradeNum;
    }

    public void setDzTradeNum(String dzTradeNum) {
        this.dzTradeNum = dzTradeNum;
    }

    public String getDzDealTurnover() {
        return dzDealTurnover;
    }

    public void setDzDealTurnover(String dzDealTurnover) {
        this.dzDealTurnover = dzDealTurnover;
    }

    public String getLhOrganizationStatus() {
        return lhOrganizationStatus;
    }

    public void setLhOrganizationStatus(String lhOrganizationStatus) {
        this.lhOrganizationStatus = lhOrganizationStatus;
    }

    public String getLhReason() {
        return lhReason;
    }

    public void setLhReason(String lhReason) {
        this.lhReason = lhReason;
    }

    public String getJjLimitValue() {
        return jjLimitValue;
    }

    public void setJjLimitValue(String jjLimitValue) {
        this.jjLimitValue = jjLimitValue;
    }

    public String getJjPremiumRatio() {
        return jjPremiumRatio;
    }

    public void setJjPremiumRatio(String jjPremiumRatio) {
        this.jjPremiumRatio = jjPremiumRatio;
    }

    public String getJjFamcRatio() {
        return jjFamcRatio;
    }

    public void setJjFamcRatio(String jjFamcRatio) {
        this.jjFamcRatio = jjFamcRatio;
    }

    public String getZyPledgeRatio() {
        return zyPledgeRatio;
    }

    public void setZyPledgeRatio(String zyPledgeRatio) {
        this.zyPledgeRatio = zyPledgeRatio;
    }

    public String getZyPctOfPledger() {
        return zyPctOfPledger;
    }

    public void setZyPctOfPledger(String zyPctOfPledger) {
        this.zyPctOfPledger = zyPctOfPledger;
    }

    public String getZyPctOfTotalShares() {
        return zyPctOfTotalShares;
    }

    public void setZyPctOfTotalShares(String zyPctOfTotalShares) {
        this.zyPctOfTotalShares = zyPctOfTotalShares;
    }

    public String getZjHoldChangeRate() {
        return zjHoldChangeRate;
    }

    public void setZjHoldChangeRate(String zjHoldChangeRate) {
        this.zjHoldChangeRate = zjHoldChangeRate;
    }

    public String getZjDealPrice() {
        return zjDealPrice;
    }

    public void setZjDealPrice(String zjDealPrice) {
        this.zjDealPrice = zjDealPrice;
    }

    public String getYjQuarter() {
        return yjQuarter;
    }

    public void setYjQuarter(String yjQuarter) {
        this.yjQuarter = yjQuarter;
    }

    public String getYjForcastType() {
        return yjForcastType;
    }

    public void setYjForcastType(String yjForcastType) {
        this.yjForcastType = yjForcastType;
    }

    public String getYjEProfitCeiling() {
        return yjEProfitCeiling;
    }

    public void setYjEProfitCeiling(String yjEProfitCeiling) {
        this.yjEProfitCeiling = yjEProfitCeiling;
    }

    public String getYjEProfitFloor() {
        return yjEProfitFloor;
    }

    public void setYjEProfitFloor(String yjEProfitFloor) {
        this.yjEProfitFloor = yjEProfitFloor;
    }

    public String getYjPe() {
        return yjPe;
    }

    public void setYjPe(String yjPe) {
        this.yjPe = yjPe;
    }

    public String getYjEGrowthRateFloor() {
        return yjEGrowthRateFloor;
    }

    public void setYjEGrowthRateFloor(String yjEGrowthRateFloor) {
        this.yjEGrowthRateFloor = yjEGrowthRateFloor;
    }

    public String getYjEGrowthRateCeiling() {
        return yjEGrowthRateCeiling;
    }

    public void setYjEGrowthRateCeiling(String yjEGrowthRateCeiling) {
        this.yjEGrowthRateCeiling = yjEGrowthRateCeiling;
    }

    public String getYjPeCeiling() {
        return yjPeCeiling;
    }

    public void setYjPeCeiling(String yjPeCeiling) {
        this.yjPeCeiling = yjPeCeiling;
    }

    public String getYjPeFloor() {
        return yjPeFloor;
    }

    public void setYjPeFloor(String yjPeFloor) {
        this.yjPeFloor = yjPeFloor;
    }

    public String getMimeName() {
        return mimeName;
    }

    public void setMimeName(String mimeName) {
        this.mimeName = mimeName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public InfoMimeEnum getType() {
        return type;
    }

    /**
     * Changing type leaves every other field untouched, so a reused instance can still carry
     * values from an earlier kind.
     */
    public void setType(InfoMimeEnum type) {
        this.type = type;
    }
}
