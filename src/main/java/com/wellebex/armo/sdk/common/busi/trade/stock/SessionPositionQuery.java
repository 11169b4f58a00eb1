/*
 * Request for function 403 with two optional string filters, request_num and stock_code, written
 * through insertString; the byte[] constructor relabels parsed data as 403.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Position query for a given session (function 403).
 */
public class SessionPositionQuery extends TradeBusiness {
	public SessionPositionQuery() {
		super(103, 403);
	}

	public SessionPositionQuery(byte[] data) {
		super(data);
		setFunctionId(403);
	}

	public void setRequestNum(String value) {
		insertString("request_num", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
