/*
 * Mutable holder for indicative equilibrium values, a static reference price with lower and upper
 * bounds, an order quantity and direction, and a record time. Prices, volume and quantity stay
 * Strings exactly as set, so callers parse them. No method checks that the lower bound is below
 * the upper.
 */
package com.wellebex.quote.base.model;

public class HkBreakerCas {

    private String iep;   // Indicative Equilibrium Price 指示的恒定价格，参考价格
    private String iev;   //Indicative Equilibrium Volume’ 指示的恒定数量
    private String casRefPrice;  //静态参考价格
    private String casLowerPrce;   //下档价格
    private String casUpperPrice;  //上档价格
    /**
     * Kept as text like the price fields; an unset value reads as null, unlike timeStamp, which
     * reads 0.
     */
    private String orderQuantity;
    private long timeStamp;					//时间戳
    /**
     * Any String is accepted; the setter does not limit it to the coded values noted beside the
     * field.
     */
    private String orderDirection;  //订单方向  1.buy

    public String getIep() {
        return iep;
    }

    public void setIep(String iep) {
        this.iep = iep;
    }

    public String getIev() {
        return iev;
    }

    public void setIev(String iev) {
        this.iev = iev;
    }

    public String getCasRefPrice() {
        return casRefPrice;
    }

    public void setCasRefPrice(String casRefPrice) {
        this.casRefPrice = casRefPrice;
    }

    public String getCasLowerPrce() {
        return casLowerPrce;
    }

    public void setCasLowerPrce(String casLowerPrce) {
        this.casLowerPrce = casLowerPrce;
    }

    public String getCasUpperPrice() {
        return casUpperPrice;
    }

    public void setCasUpperPrice(String casUpperPrice) {
        this.casUpperPrice = casUpperPrice;
    }

    public String getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(String orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getOrderDirection() {
        return orderDirection;
    }

    public void setOrderDirection(String orderDirection) {
        this.orderDirection = orderDirection;
    }
}
