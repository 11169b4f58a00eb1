/*
 * Builds a sub-system 103 request or parses a reply, whose id is then set to 301; getEnableAmount
 * returns the enable_amount field as text.
 */
package com.wellebex.armo.sdk.common.busi.request3.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Enable amount query (function 301).
 */
public class StockAmountQuery extends TradeBusiness {
	public StockAmountQuery() {
		super(103, 301);
	}

	public StockAmountQuery(byte[] data) {
		super(data);
		setFunctionId(301);
	}

	public String getEnableAmount() {
		return getString("enable_amount");
	}
}
