/*
 * Parses a function 301 packet and reads enable_amount as text; EnableAmountQueryPacket uses the
 * same ids.
 */
package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Enable sell amount query (function 301).
 */
public class SellEnableAmountQuery extends TradeBusiness {
	public SellEnableAmountQuery() {
		super(103, 301);
	}

	public SellEnableAmountQuery(byte[] data) {
		super(data);
		setFunctionId(301);
	}

	public String getEnableAmount() {
		return getString("enable_amount");
	}
}
