/*
 * Reads a client's identity and contact details from a response dataset under function number 415.
 * The class adds no setters, so any request parameters come from the BusinessExtParams base. Each
 * getter looks up one named column, such as client_name or id_no, and returns an empty string when
 * the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.general;

import com.wellebex.armo.sdk.common.busi.trade.BusinessExtParams;

/**
 *
 * 功能:客户证件信息查询
 *
 */
public class ClientInfoQuery extends BusinessExtParams {

	/**
	 * 构造函数
	 */
	public ClientInfoQuery() {
		super(415);
	}

	/**
	 * 构造函数
	 * @param arr
	 */
	public ClientInfoQuery(byte[] arr) {
		super(arr);
		// Set after super(arr) so a request rebuilt from bytes carries the same function number
		// 415 as one built by the no-argument constructor.
		this.setFunctionId(415);
	}

	/**
	 * 获取地址
	 */
	public String getAddress() {
		if (dataset != null) {
			return dataset.getString("address");
		}
		return "";
	}

	/**
	 * 获取客户姓名
	 */
	public String getClientName() {
		if (dataset != null) {
			return dataset.getString("client_name");
		}
		return "";
	}

	/**
	 * 获取公司风险级别
	 */
	public String getCorpRiskLevel() {
		if (dataset != null) {
			return dataset.getString("corp_risk_level");
		}
		return "";
	}

	/**
	 * 获取证件地址
	 */
	public String getIdAddress() {
		if (dataset != null) {
			return dataset.getString("id_address");
		}
		return "";
	}

	/**
	 * 获取证件类别
	 */
	public String getIdKind() {
		if (dataset != null) {
			return dataset.getString("id_kind");
		}
		return "";
	}

	/**
	 * 获取证件号码
	 */
	public String getIdNo() {
		if (dataset != null) {
			return dataset.getString("id_no");
		}
		return "";
	}

	/**
	 * 获取手机
	 */
	public String getMobiletelephone() {
		if (dataset != null) {
			return dataset.getString("mobiletelephone");
		}
		return "";
	}

	/**
	 * 获取联系电话
	 */
	public String getPhonecode() {
		if (dataset != null) {
			return dataset.getString("phonecode");
		}
		return "";
	}

	/**
	 * 获取风险信息
	 */
	public String getRiskInfo() {
		if (dataset != null) {
			return dataset.getString("risk_info");
		}
		return "";
	}
}
