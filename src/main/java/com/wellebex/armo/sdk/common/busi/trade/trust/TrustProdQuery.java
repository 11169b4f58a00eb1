/*
 * Request for function 10301, shared with WealthProdQuery, with prod_code as its only field.
 */
package com.wellebex.armo.sdk.common.busi.trade.trust;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Trust product list query (function 10301).
 */
public class TrustProdQuery extends TradeBusiness {
	public TrustProdQuery() {
		super(103, 10301);
	}

	public TrustProdQuery(byte[] data) {
		super(data);
		setFunctionId(10301);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
