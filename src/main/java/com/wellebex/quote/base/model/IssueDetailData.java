/*
 * Gson target for the inner detail object of a subscription issue, mapping snake_case JSON keys to
 * fields through @SerializedName. IssueDetailDataStock nests one of these under issue_detail_data.
 * Every field except the code and name is a primitive, so keys absent from the JSON leave 0 rather
 * than null. The accessors only read and write fields and compute nothing.
 */
package com.wellebex.quote.base.model;

import com.google.gson.annotations.SerializedName;

public class IssueDetailData {

	@SerializedName("sz_code")
	private String szCode; //申购证券代码
	@SerializedName("sz_name")
	private String szName; //申购证券名称
	/**
	 * A missing type key leaves 0, which the coding in the field's comment reads as a stock, so an
	 * absent value and a real stock look alike; values other than 0 and 1 are stored unchecked.
	 */
	@SerializedName("type")
	private int type;	//证券类别 0:股票 1:债券
	/**
	 * Dates are longs with no unit or epoch stated in this class, and nothing checks that
	 * start_date comes before end_date.
	 */
	@SerializedName("start_date")
	private long startDate;//询价开始日期
	@SerializedName("end_date")
	private long endDate;//询价结束日期
	/**
	 * A long cannot hold a fraction, so any fractional amount must already be scaled to a whole
	 * number by whoever fills it; nothing checks that the up price is at least the down price.
	 */
	@SerializedName("inquiry_up_price")
	private long inquiryUpPrice;//询价上限(HKD)
	@SerializedName("inquiry_down_price")
	private long inquiryDownPrice;//询价下限(HKD)
	@SerializedName("inquiry_min_num")
	private long inquiryMinNum;//最低申购数量
	@SerializedName("inquiry_max_num")
	private long inquiryMaxNum;//最高申购数量
	/**
	 * Only stored; no accessor rounds other quantities to this multiple, so with 500 here a
	 * purchase figure of 1200 is kept as 1200.
	 */
	@SerializedName("inquiry_quantity")
	private long inquiryQuantity;//申购数量最小整数倍
	@SerializedName("issue_date")
	private long issueDate;//预计发行日期
	@SerializedName("issue_price")
	private long issuePrice;//发行价(HKD)
	@SerializedName("issue_down_price")
	private long issueDownPrice;//发行下限
	@SerializedName("purchase_min_num")
	private long purchaseMinNum;//申购下限
	@SerializedName("purchase_max_num")
	private long purchaseMaxNum;//申购上限

	/**
	 * Accessors appear in a different order from the fields; Gson maps JSON by the annotated
	 * names, not by declaration or accessor order.
	 */
	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public long getInquiryDownPrice() {
		return inquiryDownPrice;
	}

	public void setInquiryDownPrice(long inquiryDownPrice) {
		this.inquiryDownPrice = inquiryDownPrice;
	}

	public long getInquiryMaxNum() {
		return inquiryMaxNum;
	}

	public void setInquiryMaxNum(long inquiryMaxNum) {
		this.inquiryMaxNum = inquiryMaxNum;
	}

	public long getInquiryMinNum() {
		return inquiryMinNum;
	}

	public void setInquiryMinNum(long inquiryMinNum) {
		this.inquiryMinNum = inquiryMinNum;
	}

	public long getInquiryQuantity() {
		return inquiryQuantity;
	}

	public void setInquiryQuantity(long inquiryQuantity) {
		this.inquiryQuantity = inquiryQuantity;
	}

	public long getInquiryUpPrice() {
		return inquiryUpPrice;
	}

	public void setInquiryUpPrice(long inquiryUpPrice) {
		this.inquiryUpPrice = inquiryUpPrice;
	}

	public long getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(long issueDate) {
		this.issueDate = issueDate;
	}

	public long getIssuePrice() {
		return issuePrice;
	}

	public void setIssuePrice(long issuePrice) {
		this.issuePrice = issuePrice;
	}

	public long getIssueDownPrice() {
		return issueDownPrice;
	}

	public void setIssueDownPrice(long issueDownPrice) {
		this.issueDownPrice = issueDownPrice;
	}

	public long getPurchaseMaxNum() {
		return purchaseMaxNum;
	}

	public void setPurchaseMaxNum(long purchaseMaxNum) {
		this.purchaseMaxNum = purchaseMaxNum;
	}

	public long getPurchaseMinNum() {
		return purchaseMinNum;
	}

	public void setPurchaseMinNum(long purchaseMinNum) {
		this.purchaseMinNum = purchaseMinNum;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public String getSzCode() {
		return szCode;
	}

	public void setSzCode(String szCode) {
		this.szCode = szCode;
	}

	public String getSzName() {
		return szName;
	}

	public void setSzName(String szName) {
		this.szName = szName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
