package com.wellebex.trade.general.ipo_v2.calendar.stock;

import com.google.gson.annotations.SerializedName;

/**
 * A listed new share's performance (calendar JSON): first-day figure, rise ratio, listing date, board flag, name, code with exchange suffix.
 */
public class RecordList {
	@SerializedName("first_day_value")
	private String firstDayValue;
	@SerializedName("rise_ratio")
	private String riseRatio;
	@SerializedName("listing_date")
	private String listingDate;
	@SerializedName("board_flag")
	private String boardFlag;
	@SerializedName("stock_name")
	private String stockName;
	@SerializedName("stock_code")
	private String stockCode;

	public String getFirstDayValue() {
		return firstDayValue;
	}

	public String getRiseRatio() {
		return riseRatio;
	}

	public String getListingDate() {
		return listingDate;
	}

	public String getBoardFlag() {
		return boardFlag;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockCode() {
		return stockCode;
	}
}
