package com.wellebex.trade.general.ipo_v2.calendar.stock;

import com.google.gson.annotations.SerializedName;

/**
 * A listed new share's performance (calendar JSON): a first-day figure, b rise, c listing date, d board flag, e name, f code with exchange suffix.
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

	public String a() {
		return firstDayValue;
	}

	public String b() {
		return riseRatio;
	}

	public String c() {
		return listingDate;
	}

	public String d() {
		return boardFlag;
	}

	public String e() {
		return stockName;
	}

	public String f() {
		return stockCode;
	}
}
