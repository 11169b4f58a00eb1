/*
 * Holds one quote line with name, code, market, unit, price, description and remark.
 */
package com.wellebex.common.model;

public class QuoteInfo {

    private String name;
    private String code;
    private String market;

    private String unit;
    /**
     * A double that reads 0 until setPrice is called, so a zero price cannot be told apart from a
     * price that was never set.
     */
    private double price;
    private String description;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * Unit has only a setter in this class, and so does description, so neither can be read back
     * from here.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
