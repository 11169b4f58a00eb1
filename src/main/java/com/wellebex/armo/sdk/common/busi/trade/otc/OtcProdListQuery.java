package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC product query (function 10400: the pages that send it read the answer as ProdInfoQuery, 10400).
 */
public class OtcProdListQuery extends TradeBusiness {
	public OtcProdListQuery() {
		super(103, 10400);
	}

	public OtcProdListQuery(byte[] data) {
		super(data);
		setFunctionId(10400);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
