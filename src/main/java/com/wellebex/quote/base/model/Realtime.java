/*
 * Holds one real-time quote push, extending the shared push model with fields that Gson fills from
 * JSON. Fields tagged @SerializedName read the named key, and the rest use Gson's default mapping
 * by field name. Almost every member is a plain getter/setter pair with no checks, so values come
 * back exactly as parsed. The only derived read is getLayerName, which falls back to an inherited
 * lookup when no layer text is present. getTime and setTime override the base accessors and
 * redirect them to the time field declared here.
 */
package com.wellebex.quote.base.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.wellebex.common.model.QuotePushDataModel;

/**
 * 实时行情推送包
 */
public class Realtime extends QuotePushDataModel {

    public final static int EXTRA_64 = 1;
    public final static int EXTRA_EXT = 2;

    /**
     * 新三板：报价方式：1：成交，2：协议要约
     */
    @SerializedName("sanban_transfer_status")
    private int transferType;
    //新三板：报价状态
    @SerializedName("res1")
    private long transferStatus;

    /**
     * 期权信息
     */
    @SerializedName("option_info_dto")
    private OptionInfo optionInfo;
    //报价状态
    private String nameOfTransferStatus;

    /**
     *融资融券信息
     */
    private String initBalance;
    /**
     * Balance figures are kept as the strings received, so callers must parse them before any
     * arithmetic, and either may be null when the push leaves it out.
     */
    private String newBalance;
    /**
     * Kept as text rather than a boolean, so any check must compare the string value.
     */
    private String isTradeDay;

    private int stopFlag;

    //中证边数据

    //流通股
    private float capitalization;
    //总股本
    private float capitalizationTotal;
    //涨幅
    private float realRatio;
    //振幅
    private float prevCloseRatio;
    /**
     * 时间戳
     */
    private int time;

    /**
     * 5日成交量
     */
    @SerializedName("five_day_volume")
    private long fiveDayVol;

    //最新季度的每股收益
    private float financePerIncome;

    //最新季度的每股净资产
    private float financePerAssets;

    private float currentQuarter;

    /***
     * 全称
     */
    private String codeNameLong ;

    //层级
    private String layerName;

    /**
     * 新三板 coupon_ratio  协议要约-配股除权
     */
    private long neeqDividendCouponRatio;

    public String getNameOfTransferStatus() {
        return nameOfTransferStatus;
    }

    public void setNameOfTransferStatus(String nameOfTransferStatus) {
        this.nameOfTransferStatus = nameOfTransferStatus;
    }

    public int getStopFlag() {
        return stopFlag;
    }

    public void setStopFlag(int stopFlag) {
        this.stopFlag = stopFlag;
    }

    /**
     * Null, empty and the placeholder "--" all count as absent, and in that case the inherited
     * getSHCLayerName() result is returned instead. For example, after setLayerName("--") the
     * stored text is never returned. Any other value, including whitespace, comes back unchanged.
     */
    public String getLayerName() {
        if (TextUtils.isEmpty(layerName)||TextUtils.equals(layerName,"--")){
            return getSHCLayerName();
        }
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    /**
     * Null when the push carries no "option_info_dto" object, so callers must check before reading
     * option details.
     */
    public OptionInfo getOptionInfo() {
        return optionInfo;
    }

    public void setOptionInfo(OptionInfo optionInfo) {
        this.optionInfo = optionInfo;
    }

    public float getCapitalization() {
        return capitalization;
    }

    public void setCapitalization(float capitalization) {
        this.capitalization = capitalization;
    }

    public float getCapitalizationTotal() {
        return capitalizationTotal;
    }

    public void setCapitalizationTotal(float capitalizationTotal) {
        this.capitalizationTotal = capitalizationTotal;
    }

    public float getFinancePerIncome() {
        return financePerIncome;
    }

    public void setFinancePerIncome(float financePerIncome) {
        this.financePerIncome = financePerIncome;
    }

    public float getFinancePerAssets() {
        return financePerAssets;
    }

    public void setFinancePerAssets(float financePerAssets) {
        this.financePerAssets = financePerAssets;
    }

    public float getCurrentQuarter() {
        return currentQuarter;
    }

    public void setCurrentQuarter(float currentQuarter) {
        this.currentQuarter = currentQuarter;
    }

    public long getFiveDayVol() {
        return fiveDayVol;
    }

    public void setFiveDayVol(long fiveDayVol) {
        this.fiveDayVol = fiveDayVol;
    }

    /**
     * Both accessors are overridden, so base-class code that calls getTime() or setTime() reads
     * and writes the int time field declared here.
     */
    @Override
    public int getTime() {
        return time;
    }

    @Override
    public void setTime(int time) {
        this.time = time;
    }

    public float getRealRatio() {
        return realRatio;
    }

    public void setRealRatio(float realRatio) {
        this.realRatio = realRatio;
    }

    public float getPrevCloseRatio() {
        return prevCloseRatio;
    }

    public void setPrevCloseRatio(float prevCloseRatio) {
        this.prevCloseRatio = prevCloseRatio;
    }

    /**
     * Raw long from the JSON key "res1". Nothing here turns it into the text held by
     * nameOfTransferStatus, which is set on its own.
     */
    public long getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(long transferStatus) {
        this.transferStatus = transferStatus;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public String getInitBalance() {
        return initBalance;
    }

    public void setInitBalance(String initBalance) {
        this.initBalance = initBalance;
    }

    public String getNewBalance() {
        return newBalance;
    }

    public void setNewBalance(String newBalance) {
        this.newBalance = newBalance;
    }

    public String getIsTradeDay() {
        return isTradeDay;
    }

    public void setIsTradeDay(String isTradeDay) {
        this.isTradeDay = isTradeDay;
    }

    public long getNeeqDividendCouponRatio() {
        return neeqDividendCouponRatio;
    }

    /**
     * 设置新三板配股除权
     */
    public void setNeeqDividendCouponRatio(long neeqDividendCouponRatio) {
        this.neeqDividendCouponRatio = neeqDividendCouponRatio;
    }

    public String getCodeNameLong() {
        return codeNameLong;
    }

    public void setCodeNameLong(String codeNameLong) {
        this.codeNameLong = codeNameLong;
    }
}
