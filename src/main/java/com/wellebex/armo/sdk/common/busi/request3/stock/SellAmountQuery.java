/*
 * Builds a sub-system 103 request or parses a reply, whose id is set to 301 after parsing;
 * getEnableAmount reads enable_amount as text.
 */
package com.wellebex.armo.sdk.common.busi.request3.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Enable sell amount query (function 301).
 */
public class SellAmountQuery extends TradeBusiness {
	public SellAmountQuery() {
		super(103, 301);
	}

	public SellAmountQuery(byte[] data) {
		super(data);
		setFunctionId(301);
	}

	public String getEnableAmount() {
		return getString("enable_amount");
	}
}
