/*
 * Read-only mirror of one share in the calendar detail JSON, filled by Gson through the field
 * annotations and read by getters. Every value stays text, prices, volumes, ratios and the
 * prospectus date included, so callers format or parse values themselves and must expect null for
 * any key the server leaves out. Similar codes (stock, secu, apply, purchase) and the amount keys
 * are kept side by side as separate fields. Nothing here merges them or checks them against each
 * other.
 */
package com.wellebex.trade.general.ipo_v2.calendar.stock;

import com.google.gson.annotations.SerializedName;

/**
 * A new share of the IPO calendar detail (read from the calendar server's JSON).
 */
public class StockShareInfo {
	@SerializedName("stock_code")
	private String stockCode;
	@SerializedName("stock_name")
	private String stockName;
	@SerializedName("secu_code")
	private String secuCode;
	@SerializedName("apply_code")
	private String applyCode;
	@SerializedName("purchase_code")
	private String purchaseCode;
	@SerializedName("issue_price")
	private String issuePrice;
	/**
	 * issue_vol and issue_volume are two distinct JSON keys, each read into its own field.
	 * Likewise allot_max and max_purchase_amount.
	 */
	@SerializedName("issue_vol")
	private String issueVol;
	@SerializedName("issue_volume")
	private String issueVolume;
	@SerializedName("allot_max")
	private String allotMax;
	@SerializedName("max_purchase_amount")
	private String maxPurchaseAmount;
	@SerializedName("purchase_amount")
	private String purchaseAmount;
	@SerializedName("prospectus_date")
	private String prospectusDate;
	@SerializedName("worth_value")
	private String worthValue;
	@SerializedName("naps")
	private String naps;
	@SerializedName("diluted_pe_ratio")
	private String dilutedPeRatio;
	@SerializedName("industry")
	private String industry;
	@SerializedName("brief_introduction")
	private String briefIntroduction;

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getSecuCode() {
		return secuCode;
	}

	public String getApplyCode() {
		return applyCode;
	}

	public String getPurchaseCode() {
		return purchaseCode;
	}

	public String getIssuePrice() {
		return issuePrice;
	}

	public String getIssueVol() {
		return issueVol;
	}

	public String getIssueVolume() {
		return issueVolume;
	}

	public String getAllotMax() {
		return allotMax;
	}

	public String getMaxPurchaseAmount() {
		return maxPurchaseAmount;
	}

	public String getPurchaseAmount() {
		return purchaseAmount;
	}

	public String getProspectusDate() {
		return prospectusDate;
	}

	public String getWorthValue() {
		return worthValue;
	}

	public String getNaps() {
		return naps;
	}

	public String getDilutedPeRatio() {
		return dilutedPeRatio;
	}

	public String getIndustry() {
		return industry;
	}

	public String getBriefIntroduction() {
		return briefIntroduction;
	}
}
