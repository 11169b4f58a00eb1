/*
 * Plain mutable holder of eight long values: order size limits, minimum match volume and amount,
 * share capital figures and a profit indicator. It has no annotations or parsing, so values arrive
 * only through the setters. A field that is never set reads as 0.
 */
package com.wellebex.quote.base.model;

public class KCBBasicData {
    /**
     * The upper and lower limits are independent fields; nothing keeps reportDownlimit at or below
     * reportUplimit.
     */
    private long reportUplimit;                //报单数量申报上限
    private long reportDownlimit;                //报单数量申报下限
    private long atpVolume;                //实时量幅限价最低成交数量
    private long atpValue;                //实时量幅限价最低成交金额
    private long issuedCapital;                //发行股本
    private long capitalization;                //流通股本
    private long samShareRight;                //含中国存託凭证股本
    /**
     * Held as a long rather than a boolean, so the class fixes no encoding for yes or no, and an
     * unset field reads as 0.
     */
    private long isProfit;                //是否已盈利

    public long getReportUplimit() {
        return reportUplimit;
    }
    public void setReportUplimit(long reportUplimit) {
        this.reportUplimit = reportUplimit;
    }
    public long getReportDownlimit() {
        return reportDownlimit;
    }
    public void setReportDownlimit(long reportDownlimit) {
        this.reportDownlimit = reportDownlimit;
    }
    public long getAtpVolume() {
        return atpVolume;
    }
    public void setAtpVolume(long atpVolume) {
        this.atpVolume = atpVolume;
    }
    public long getAtpValue() {
        return atpValue;
    }
    public void setAtpValue(long atpValue) {
        this.atpValue = atpValue;
    }
    public long getIssuedCapital() {
        return issuedCapital;
    }
    public void setIssuedCapital(long issuedCapital) {
        this.issuedCapital = issuedCapital;
    }
    public long getCapitalization() {
        return capitalization;
    }
    public void setCapitalization(long capitalization) {
        this.capitalization = capitalization;
    }
    public long getSamShareRight() {
        return samShareRight;
    }
    public void setSamShareRight(long samShareRight) {
        this.samShareRight = samShareRight;
    }
    public long getIsProfit() {
        return isProfit;
    }
    public void setIsProfit(long isProfit) {
        this.isProfit = isProfit;
    }
}
