package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC product list query (function 10301).
 */
public class OtcProdListQuery extends TradeBusiness {
	public OtcProdListQuery() {
		super(103, 10301);
	}

	public OtcProdListQuery(byte[] data) {
		super(data);
		setFunctionId(10301);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
