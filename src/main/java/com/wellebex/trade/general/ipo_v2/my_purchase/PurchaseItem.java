/*
 * Holds one allotment record as the presenter receives it from the model and the fragment's list
 * displays it. The fragment reads exchange and category to pick the market badge and the detail
 * screen, and reads code, name, balance, price and amount for the row; the presenter sums balance
 * and reads requireBalance from the first record.
 */
package com.wellebex.trade.general.ipo_v2.my_purchase;

public class PurchaseItem {

    private String exchange; // 交易市场
    private String name; // 名称
    private String code; // 代码
    /**
     * Shown truncated to a whole number in the list but summed at full precision for the allotted
     * total.
     */
    private double balance; // 金额
    private float price; // 价格
    private long amount; // 数量
    private String market;
    private String category;
    /**
     * Only the first record's value is used, as the required amount for the whole list.
     */
    private double requireBalance; // 需要金额

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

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

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getRequireBalance() {
        return requireBalance;
    }

    public void setRequireBalance(double requireBalance) {
        this.requireBalance = requireBalance;
    }

}
