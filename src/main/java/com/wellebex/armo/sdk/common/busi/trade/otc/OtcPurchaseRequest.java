/*
 * Builds the function 10411 packet from amount, entrust date, product code and prodta_no, each
 * written as text by key.
 */
package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC subscription (function 10411; the screens read its reply as trade3.AllotQuery).
 */
public class OtcPurchaseRequest extends TradeBusiness {
	public OtcPurchaseRequest() {
		super(103, 10411);
	}

	public OtcPurchaseRequest(byte[] data) {
		super(data);
		setFunctionId(10411);
	}

	public void setEntrustBalance(String value) {
		insertString("entrust_balance", value);
	}

	/**
	 * entrust_date is sent as the caller's text; no date format is checked here.
	 */
	public void setEntrustDate(String value) {
		insertString("entrust_date", value);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
