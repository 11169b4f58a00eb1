/*
 * Builds or parses the function 10300 packet; its one setter writes the product code under
 * prod_code, so a caller can name the product to look up.
 */
package com.wellebex.armo.sdk.common.busi.trade.financing;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Financing product information query (function 10300).
 */
public class FinancingProdInfoQuery extends TradeBusiness {
	public FinancingProdInfoQuery() {
		super(103, 10300);
	}

	public FinancingProdInfoQuery(byte[] data) {
		super(data);
		setFunctionId(10300);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
