package com.wellebex.trade.general.ipo_v2.calendar.stock;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A share listing soon (calendar JSON): a issue value, b code, c name, d date, e market ("83" Shanghai, "90" Shenzhen), f price.
 */
public class ItemListBean {
	@SerializedName("issue_value")
	private String issueValue;
	@SerializedName("stock_code")
	private String stockCode;
	@SerializedName("stock_name")
	private String stockName;
	@SerializedName("listing_date")
	private Date listingDate;
	@SerializedName("secu_market")
	private String secuMarket;
	@SerializedName("issue_price")
	private String issuePrice;

	public String a() {
		return issueValue;
	}

	public String b() {
		return stockCode;
	}

	public String c() {
		return stockName;
	}

	public Date d() {
		return listingDate;
	}

	public String e() {
		return secuMarket;
	}

	public String f() {
		return issuePrice;
	}
}
