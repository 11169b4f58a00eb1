/*
 * Credit position query, function 403 on sub-system 112. request_num, stock_account and stock_code
 * go in as string fields, and the reply constructor parses bytes and then sets both ids.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit position query (sub-system 112, function 403).
 */
public class MarginPositionQuery extends TradeBusiness {
	public MarginPositionQuery() {
		super(112, 403);
	}

	public MarginPositionQuery(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(403);
	}

	public void setRequestNum(String value) {
		insertString("request_num", value);
	}

	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
