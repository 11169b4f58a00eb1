/*
 * Request for function 10301, the same id and single prod_code field as TrustProdQuery.
 */
package com.wellebex.armo.sdk.common.busi.trade.wealth;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Wealth product list query (function 10301).
 */
public class WealthProdQuery extends TradeBusiness {
	public WealthProdQuery() {
		super(103, 10301);
	}

	public WealthProdQuery(byte[] data) {
		super(data);
		setFunctionId(10301);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
