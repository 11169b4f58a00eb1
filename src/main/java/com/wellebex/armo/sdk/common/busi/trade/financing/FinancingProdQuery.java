/*
 * Builds or parses the function 10301 packet, with prod_code as its single writable field, sent as
 * plain text by insertString.
 */
package com.wellebex.armo.sdk.common.busi.trade.financing;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Financing product list query (function 10301).
 */
public class FinancingProdQuery extends TradeBusiness {
	public FinancingProdQuery() {
		super(103, 10301);
	}

	public FinancingProdQuery(byte[] data) {
		super(data);
		setFunctionId(10301);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
