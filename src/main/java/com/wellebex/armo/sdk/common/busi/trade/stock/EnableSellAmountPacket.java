/*
 * Wraps the enable-sell-amount query, function 301: the default constructor builds a request, and
 * getEnableAmount reads the enable_amount field of the answer.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Enable sell amount query (function 301).
 */
public class EnableSellAmountPacket extends TradeBusiness {
	public EnableSellAmountPacket() {
		super(103, 301);
	}

	public EnableSellAmountPacket(byte[] data) {
		super(data);
		setFunctionId(301);
	}

	public String getEnableAmount() {
		return getString("enable_amount");
	}
}
