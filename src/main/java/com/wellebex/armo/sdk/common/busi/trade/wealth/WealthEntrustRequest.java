/*
 * Wealth purchase request for function 10311, shared with TrustEntrustRequest. It writes only
 * entrust_balance, prod_code and prodta_no, as strings through insertString.
 */
package com.wellebex.armo.sdk.common.busi.trade.wealth;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Wealth product purchase (function 10311).
 */
public class WealthEntrustRequest extends TradeBusiness {
	public WealthEntrustRequest() {
		super(103, 10311);
	}

	public WealthEntrustRequest(byte[] data) {
		super(data);
		setFunctionId(10311);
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
