/*
 * Field-less request for function 407, the same id StockHolderQuery uses with its stock_account
 * and stock_code filters.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Stock account query (function 407).
 */
public class StockAccountRequest extends TradeBusiness {
	public StockAccountRequest() {
		super(103, 407);
	}

	public StockAccountRequest(byte[] data) {
		super(data);
		setFunctionId(407);
	}
}
