/*
 * Gson fills the fields by their JSON names. The class has only getters, so its values come only
 * from deserialization, and a key missing from the JSON leaves its field null.
 */
package com.wellebex.trade.general.ipo_v2.calendar.stock;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A share listing soon (calendar JSON): issue value, code, name, listing date, market ("83" Shanghai, "90" Shenzhen), issue price.
 */
public class ItemListBean {
	@SerializedName("issue_value")
	private String issueValue;
	@SerializedName("stock_code")
	private String stockCode;
	@SerializedName("stock_name")
	private String stockName;
	/**
	 * Gson parses this value into a Date, so its text must be a form the Gson instance in use can
	 * read as a date.
	 */
	@SerializedName("listing_date")
	private Date listingDate;
	@SerializedName("secu_market")
	private String secuMarket;
	@SerializedName("issue_price")
	private String issuePrice;

	public String getIssueValue() {
		return issueValue;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public Date getListingDate() {
		return listingDate;
	}

	public String getSecuMarket() {
		return secuMarket;
	}

	public String getIssuePrice() {
		return issuePrice;
	}
}
