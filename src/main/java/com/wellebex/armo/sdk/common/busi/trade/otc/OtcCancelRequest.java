/*
 * Builds or parses the function 10312 packet, naming the order by allot_no, entrust_date,
 * prod_code and prodta_no.
 */
package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC order cancel (function 10312).
 */
public class OtcCancelRequest extends TradeBusiness {
	public OtcCancelRequest() {
		super(103, 10312);
	}

	public OtcCancelRequest(byte[] data) {
		super(data);
		setFunctionId(10312);
	}

	/**
	 * allot_no is the same key the 10352 row getter getAllotNo reads.
	 */
	public void setAllotNo(String value) {
		insertString("allot_no", value);
	}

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
