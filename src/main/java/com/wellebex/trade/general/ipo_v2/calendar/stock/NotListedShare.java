/*
 * Plain Gson-read record with getters only. Every field, listing date and lottery rate included,
 * stays as raw text, so parsing numbers or dates is up to the caller. A key missing from the JSON
 * leaves its field null.
 */
package com.wellebex.trade.general.ipo_v2.calendar.stock;

import com.google.gson.annotations.SerializedName;

/**
 * A subscribed share not listed yet (calendar JSON).
 */
public class NotListedShare {
	@SerializedName("stock_code")
	private String stockCode;
	@SerializedName("stock_name")
	private String stockName;
	@SerializedName("market_type")
	private String marketType;
	@SerializedName("issue_price")
	private String issuePrice;
	@SerializedName("listing_date")
	private String listingDate;
	@SerializedName("lottery_rate")
	private String lotteryRate;

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getMarketType() {
		return marketType;
	}

	public String getIssuePrice() {
		return issuePrice;
	}

	public String getListingDate() {
		return listingDate;
	}

	public String getLotteryRate() {
		return lotteryRate;
	}
}
