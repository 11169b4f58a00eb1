/*
 * Carries one holdings row's figures as raw strings: income balance and ratio, market value, cost
 * price, current, held and available amounts. TradeHoldDetailActivity copies them from the row's
 * columns while building pages and hands the object to the presenter's init. No value is parsed or
 * checked, so each field holds whatever string the row returned. Fields are package-visible, but
 * the activity fills them only through the setters.
 */
package com.wellebex.winner.trade.biz.query.sx.detail.model;

public class HoldSummary {
    String incomeBalance;
    String incomeBalanceRatio;
    String marketValue;
    String costPrice;
    String currentAmount;
    String holdAmount;
    String enableAmount;

    public String getIncomeBalance() {
        return incomeBalance;
    }

    public void setIncomeBalance(String incomeBalance) {
        this.incomeBalance = incomeBalance;
    }

    public String getIncomeBalanceRatio() {
        return incomeBalanceRatio;
    }

    public void setIncomeBalanceRatio(String incomeBalanceRatio) {
        this.incomeBalanceRatio = incomeBalanceRatio;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getHoldAmount() {
        return holdAmount;
    }

    public void setHoldAmount(String holdAmount) {
        this.holdAmount = holdAmount;
    }

    public String getEnableAmount() {
        return enableAmount;
    }

    public void setEnableAmount(String enableAmount) {
        this.enableAmount = enableAmount;
    }
}
