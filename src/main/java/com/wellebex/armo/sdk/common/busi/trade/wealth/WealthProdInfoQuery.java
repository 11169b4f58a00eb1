/*
 * Request for function 10300 whose only field is prod_code, written through insertString; parsed
 * data is relabelled 10300.
 */
package com.wellebex.armo.sdk.common.busi.trade.wealth;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Wealth product information query (function 10300).
 */
public class WealthProdInfoQuery extends TradeBusiness {
	public WealthProdInfoQuery() {
		super(103, 10300);
	}

	public WealthProdInfoQuery(byte[] data) {
		super(data);
		setFunctionId(10300);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
