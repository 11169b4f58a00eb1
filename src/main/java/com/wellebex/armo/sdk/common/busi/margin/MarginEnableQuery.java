/*
 * Credit enable amount query, function 701 on sub-system 112, taking the stock code as its one
 * string field. The reply constructor sets both ids after parsing.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit enable amount query (sub-system 112, function 701).
 */
public class MarginEnableQuery extends TradeBusiness {
	public MarginEnableQuery() {
		super(112, 701);
	}

	public MarginEnableQuery(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(701);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
