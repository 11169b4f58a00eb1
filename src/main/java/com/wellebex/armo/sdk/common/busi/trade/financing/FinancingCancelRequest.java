/*
 * Builds a sub-system 103 request with entrust_balance, prod_code and prodta_no as text fields, or
 * parses a reply and then sets its id to 10312.
 */
package com.wellebex.armo.sdk.common.busi.trade.financing;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Financing product order cancel (function 10312).
 */
public class FinancingCancelRequest extends TradeBusiness {
	public FinancingCancelRequest() {
		super(103, 10312);
	}

	public FinancingCancelRequest(byte[] data) {
		super(data);
		setFunctionId(10312);
	}

	public void setEntrustBalance(String value) {
		insertString("entrust_balance", value);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
