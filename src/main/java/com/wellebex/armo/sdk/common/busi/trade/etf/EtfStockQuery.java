/*
 * Builds a sub-system 103 request carrying stock_code, or parses a reply and then sets its id to
 * 9838.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * ETF component stock query (function 9838).
 */
public class EtfStockQuery extends TradeBusiness {
	public EtfStockQuery() {
		super(103, 9838);
	}

	public EtfStockQuery(byte[] data) {
		super(data);
		setFunctionId(9838);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
