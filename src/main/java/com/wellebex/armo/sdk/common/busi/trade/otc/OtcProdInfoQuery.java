/*
 * Builds or parses the function 10300 packet; it sends prod_code, like FinancingProdInfoQuery with
 * the same ids.
 */
package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC product information query (function 10300).
 */
public class OtcProdInfoQuery extends TradeBusiness {
	public OtcProdInfoQuery() {
		super(103, 10300);
	}

	public OtcProdInfoQuery(byte[] data) {
		super(data);
		setFunctionId(10300);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
