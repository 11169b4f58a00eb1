package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC enable amount query (function 28900).
 */
public class OtcEnableQuery extends TradeBusiness {
	public OtcEnableQuery() {
		super(103, 28900);
	}

	public OtcEnableQuery(byte[] data) {
		super(data);
		setFunctionId(28900);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
