/*
 * Carries no fields of its own: only the 103 and 258 pair given to TradeBusiness, or parsed bytes
 * relabelled 258.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Session check (function 258).
 */
public class SessionCheckRequest extends TradeBusiness {
	public SessionCheckRequest() {
		super(103, 258);
	}

	public SessionCheckRequest(byte[] data) {
		super(data);
		setFunctionId(258);
	}
}
