/*
 * Reads one row of the function 10352 reply: each getter fetches one named field by key from the
 * parsed packet, and nothing in this class writes fields, so the byte constructor is the one that
 * yields data.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 理财产品当日委托查询 (10352): one row per order.
 */
public class ItemListBean extends TradeBusiness {

	public ItemListBean() {
		// Passes only the function id to the parent, unlike most packets here, which also pass
		// 103.
		super(10352);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public ItemListBean(byte[] data) {
		super(data);
		setFunctionId(10352);
	}

	/**
	 * Every getter returns getString for its own key unchanged; callers get text and do any
	 * parsing themselves.
	 */
	public String getProdName() {
		return getString("prod_name");
	}

	public String getProdCode() {
		return getString("prod_code");
	}

	public String getEntrustDate() {
		return getString("entrust_date");
	}

	public String getEntrustTime() {
		return getString("entrust_time");
	}

	public String getEntrustStatus() {
		return getString("entrust_status");
	}

	public String getEntrustBalance() {
		return getString("entrust_balance");
	}

	public String getProdtaNo() {
		return getString("prodta_no");
	}

	public String getAllotNo() {
		return getString("allot_no");
	}

	public String getWithdrawFlag() {
		return getString("withdraw_flag");
	}
}
