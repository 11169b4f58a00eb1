/*
 * Builds the function 10315 packet: the no-argument constructor starts an empty one and the
 * setters add the amount, hope date, product and prodta_no fields by key.
 */
package com.wellebex.armo.sdk.common.busi.trade.financing;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Financing product order on an appointed date (function 10315).
 */
public class FinancingHopeDateRequest extends TradeBusiness {
	public FinancingHopeDateRequest() {
		super(103, 10315);
	}

	public FinancingHopeDateRequest(byte[] data) {
		super(data);
		// Set after parsing so that a packet rebuilt from bytes reports 10315, like a new one.
		setFunctionId(10315);
	}

	public void setEntrustBalance(String value) {
		insertString("entrust_balance", value);
	}

	public void setHopeDate(String value) {
		insertString("hope_date", value);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
