/*
 * Mutable price record for one product code: latest price, average price and a remark, plus fields
 * for a fund-yield entry. Values are stored as given; only the average price is turned into text,
 * and the yield is read back through getRate.
 */
package com.wellebex.winner.trade.model;

import java.text.DecimalFormat;

public class PriceInfo {
    private String productCode;
    private double price;//最新价
    private double averagePrice; // 均价
    private String remark;// 备注

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Always four decimals via the pattern "0.0000", e.g. 12.3 gives "12.3000" and 0 gives
     * "0.0000"; averagePrice has no raw getter.
     */
    public String getAveragePriceText() {
       return  new DecimalFormat("0.0000").format(averagePrice);
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    // A fund-yield record (FundYieldLoader): data date, yield (the rate shown) and gain.
    private String date;
    private double fundYield, gain;

    public void setDate(String date) {
        this.date = date;
    }

    public void setFundYield(double fundYield) {
        this.fundYield = fundYield;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }

    /**
     * Returns fundYield, not price or averagePrice.
     */
    public double getRate() {
        return fundYield;
    }
}
