/*
 * Request for function 407 that narrows the query with stock_account and stock_code;
 * StockAccountRequest sends the same id with no fields.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Shareholder (stock account) query (function 407).
 */
public class StockHolderQuery extends TradeBusiness {
	public StockHolderQuery() {
		super(103, 407);
	}

	public StockHolderQuery(byte[] data) {
		super(data);
		setFunctionId(407);
	}

	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
