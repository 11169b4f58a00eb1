package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC holding of a product (function 10451: the redeem pages read the answer as CurrentHoldingQuery, 10451).
 */
public class OtcEnableQuery extends TradeBusiness {
	public OtcEnableQuery() {
		super(103, 10451);
	}

	public OtcEnableQuery(byte[] data) {
		super(data);
		setFunctionId(10451);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
