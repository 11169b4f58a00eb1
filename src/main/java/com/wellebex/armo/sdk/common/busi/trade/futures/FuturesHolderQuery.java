/*
 * Builds or parses the sub-system 111, function 1500 packet, taking the stock account and stock
 * code as text.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Futures trading code (seat) query (sub-system 111, function 1500).
 */
public class FuturesHolderQuery extends TradeBusiness {
	public FuturesHolderQuery() {
		super(111, 1500);
	}

	public FuturesHolderQuery(byte[] data) {
		super(data);
		// Sub-system 111 is set again after parsing as well as the function id.
		setSubSystemNo(111);
		setFunctionId(1500);
	}

	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
