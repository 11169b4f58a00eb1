/*
 * Carries one stock position as the raw strings read from a holdings reply, for StockAdapter to
 * format and colour.
 */
package com.wellebex.winner.trade.biz.myaccount.adapter;

public class StockHolding {
	private String name;// 股票名称

	private String marketValue;// 股票市值

	/**
	 * A leading "-" here makes StockAdapter show profit and ratio in green, and it is cut off
	 * before formatting.
	 */
	private String incomeBalance;// 浮动盈亏

	/**
	 * Kept without a percent sign; StockAdapter appends "%" when showing it.
	 */
	private String incomeBalanceRatio;// 盈亏比例

	private String lastPrice;// 最新价

	private String costPrice;// 成本价

	private String enableAmount;// 可用数量

	private String currentAmount;// 股票数量

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}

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

	public String getLastPrice() {
		return lastPrice;
	}

	public void setLastPrice(String lastPrice) {
		this.lastPrice = lastPrice;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getEnableAmount() {
		return enableAmount;
	}

	public void setEnableAmount(String enableAmount) {
		this.enableAmount = enableAmount;
	}

	public String getCurrentAmount() {
		return currentAmount;
	}

	public void setCurrentAmount(String currentAmount) {
		this.currentAmount = currentAmount;
	}
}
