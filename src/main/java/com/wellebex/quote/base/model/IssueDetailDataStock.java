/*
 * Gson target for the outer record of a subscription issue. Base security identifiers and type
 * strings are mapped from snake_case keys, and the detail values are nested as one IssueDetailData
 * under issue_detail_data.
 */
package com.wellebex.quote.base.model;

import com.google.gson.annotations.SerializedName;

public class IssueDetailDataStock {

	@SerializedName("base_code")
	private String baseCode; //基准资产标的证券代码
	/**
	 * An int, so a missing base_code_type key reads as 0, and an absent key cannot be told from a
	 * real 0.
	 */
	@SerializedName("base_code_type")
	private int baseCodeType;	//基准资产标的证券代码类型
	@SerializedName("base_name")
	private String baseName; //基准资产标的证券名称
	@SerializedName("neeq_transfer_type")
	private String neeqTransferType;//股转场外代码转板类型
	@SerializedName("fc_type")
	private String fcType;//远期合约类型
	/**
	 * Stays null when issue_detail_data is absent from the JSON, so callers must check it before
	 * reading the nested values.
	 */
	@SerializedName("issue_detail_data")
	private IssueDetailData issueDetailData;

	public String getBaseCode() {
		return baseCode;
	}
	public void setBaseCode(String baseCode) {
		this.baseCode = baseCode;
	}
	public int getBaseCodeType() {
		return baseCodeType;
	}
	public void setBaseCodeType(int baseCodeType) {
		this.baseCodeType = baseCodeType;
	}
	public String getBaseName() {
		return baseName;
	}
	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}
	public String getNeeqTransferType() {
		return neeqTransferType;
	}
	public void setNeeqTransferType(String neeqTransferType) {
		this.neeqTransferType = neeqTransferType;
	}
	public String getFcType() {
		return fcType;
	}
	public void setFcType(String fcType) {
		this.fcType = fcType;
	}
	public IssueDetailData getIssueDetailData() {
		return issueDetailData;
	}
	public void setIssueDetailData(IssueDetailData issueDetailData) {
		this.issueDetailData = issueDetailData;
	}
}
