/*
 * Gson target for a JSON record whose snake_case keys map onto fields through @SerializedName. It
 * carries base security identifiers and two type strings, with a nested AgmtDetailData object. The
 * accessors only read and write those fields.
 */
package com.wellebex.quote.base.model;

import com.google.gson.annotations.SerializedName;

public class AgmtDetailDataStock {

	@SerializedName("base_code")
	private String baseCode; //基准资产标的证券代码
	@SerializedName("base_name")
	private String baseName; //基准资产标的证券名称
	/**
	 * An int, so a missing base_code_type key leaves it at 0 rather than null, and callers cannot
	 * tell an absent key from a real 0.
	 */
	@SerializedName("base_code_type")
	private int baseCodeType;	//基准资产标的证券代码类型
	@SerializedName("neeq_transfer_type")
	private String neeqTransferType;//股转场外代码转板类型
	@SerializedName("fc_type")
	private String fcType;//远期合约类型
	/**
	 * Nested JSON object under agmt_detail_data; it stays null when that key is absent, so callers
	 * of getAgmtDetailData must check before use.
	 */
	@SerializedName("agmt_detail_data")
	private AgmtDetailData agmtDetailData;

	public String getBaseCode() {
		return baseCode;
	}
	public void setBaseCode(String baseCode) {
		this.baseCode = baseCode;
	}
	public String getBaseName() {
		return baseName;
	}
	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}
	public int getBaseCodeType() {
		return baseCodeType;
	}
	public void setBaseCodeType(int baseCodeType) {
		this.baseCodeType = baseCodeType;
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

	public AgmtDetailData getAgmtDetailData() {
		return agmtDetailData;
	}

	public void setAgmtDetailData(AgmtDetailData agmtDetailData) {
		this.agmtDetailData = agmtDetailData;
	}
}
