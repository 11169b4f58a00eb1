/*
 * Builds a sub-system 103 request carrying stock_code, or parses a reply and then sets its id to
 * 9837.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * ETF list query (function 9837).
 */
public class EtfListQuery extends TradeBusiness {
	public EtfListQuery() {
		super(103, 9837);
	}

	public EtfListQuery(byte[] data) {
		super(data);
		setFunctionId(9837);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
