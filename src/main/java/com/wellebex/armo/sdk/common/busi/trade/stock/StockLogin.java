/*
 * Login packet for function 200, unless the two-argument constructor picks other numbers. Setters
 * write account, password and safety fields, and getters read the answer's client, risk and
 * last-login fields by key. Several setter names differ from their wire keys: setSafetyType writes
 * entrust_safety, setEntrustWay writes op_entrust_way, setAuthPassword writes comm_pwd and
 * setSmsPassword writes mob_ck_code.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Trade-account login (function 200): account, password and safety fields in; the session fields (SessionNo, UserCode, UserParam1..3, client and risk data) come back.
 */
public class StockLogin extends TradeBusiness {
	/**
	 * Sends the same field layout under other routing numbers; the byte[] constructor still forces
	 * 200.
	 */
	public StockLogin(int subSystemNo, int functionId) {
		super(subSystemNo, functionId);
	}

	public StockLogin() {
		super(103, 200);
	}

	public StockLogin(byte[] data) {
		super(data);
		setFunctionId(200);
	}

	public void setSafetyType(String value) {
		insertString("entrust_safety", value);
	}

	public void setEntrustWay(String value) {
		insertString("op_entrust_way", value);
	}

	public void setInputContent(String value) {
		insertString("input_content", value);
	}

	public void setContentType(String value) {
		insertString("content_type", value);
	}

	public void setAccountContent(String value) {
		insertString("account_content", value);
	}

	/**
	 * commpassword and comm_pwd are separate keys, and each of these two setters fills only its
	 * own.
	 */
	public void setCommPassword(String value) {
		insertString("commpassword", value);
	}

	public void setAuthPassword(String value) {
		insertString("comm_pwd", value);
	}

	public void setDynamicPassword(String value) {
		insertString("dyn_pwd", value);
	}

	public void setSmsPassword(String value) {
		insertString("mob_ck_code", value);
	}

	public String getClientName() {
		return getString("client_name");
	}

	public String getCorpEndDate() {
		return getString("corp_end_date");
	}

	public String getCorpRiskLevel() {
		return getString("corp_risk_level");
	}

	public String getCorpRiskLevelName() {
		return getString("corp_risklevel_name");
	}

	public String getCorpValidFlag() {
		return getString("corp_valid_flag");
	}

	public String getIdCardAlertInfo() {
		return getString("id_card_alert_info");
	}

	/**
	 * Reads last_login_region, not a key named address.
	 */
	public String getLastLoginAddress() {
		return getString("last_login_region");
	}

	public String getLastLoginIp() {
		return getString("last_login_ip");
	}

	public String getLastLoginMac() {
		return getString("last_mac_addr");
	}

	public String getNoticeInfo() {
		return getString("alert_info");
	}

	public String getReservedInfo() {
		return getString("user_reserve_mesg");
	}

	public String getRiskAlertInfo() {
		return getString("risk_alert_info");
	}

	public String getRiskTestFlag() {
		return getString("risk_test_flag");
	}

	/** Any answer field by name. */
	public String getInfoByParam(String key) {
		// Reaches answer fields that have no getter above; the key must be the wire name, such as
		// client_name.
		return getString(key);
	}
}
