/*
 * Request for function 512 whose only field is stock_code, written through insertString; parsed
 * data is relabelled 512.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Stock code query (function 512).
 */
public class StockCodeQuery extends TradeBusiness {
	public StockCodeQuery() {
		super(103, 512);
	}

	public StockCodeQuery(byte[] data) {
		super(data);
		setFunctionId(512);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
