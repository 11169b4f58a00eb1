/*
 * Builds a sub-system 103 request whose setters add query_type and stock_code, or parses a reply
 * and then sets its id to 9835.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * ETF code query (function 9835).
 */
public class EtfCodeQuery extends TradeBusiness {
	public EtfCodeQuery() {
		super(103, 9835);
	}

	public EtfCodeQuery(byte[] data) {
		super(data);
		setFunctionId(9835);
	}

	public void setQueryType(String value) {
		insertString("query_type", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
