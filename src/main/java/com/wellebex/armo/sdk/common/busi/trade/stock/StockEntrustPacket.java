/*
 * Reads the answer to function 302: getEntrustNo and getEntrustErrorNo return the entrust_no and
 * entrust_error_no fields. EntrustPacket writes the request fields for the same id.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Stock order of the new-stock pages (function 302).
 */
public class StockEntrustPacket extends TradeBusiness {
	public StockEntrustPacket() {
		super(103, 302);
	}

	public StockEntrustPacket(byte[] data) {
		super(data);
		setFunctionId(302);
	}

	public String getEntrustErrorNo() {
		return getString("entrust_error_no");
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
