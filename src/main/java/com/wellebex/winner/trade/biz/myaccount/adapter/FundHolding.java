/*
 * Carries one fund position as raw strings from the fund query reply; FundAdapter formats them and
 * colours by the sign of marketValue.
 */
package com.wellebex.winner.trade.biz.myaccount.adapter;

public class FundHolding {
	private String name;// 基金名称

	private String marketValue;// 总盈亏

	private String currentAmount;// 总份额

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

	public String getCurrentAmount() {
		return currentAmount;
	}

	public void setCurrentAmount(String currentAmount) {
		this.currentAmount = currentAmount;
	}

}
