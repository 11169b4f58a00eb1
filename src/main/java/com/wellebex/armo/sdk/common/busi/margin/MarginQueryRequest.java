/*
 * Credit fund query with no fields of its own, on function 705 and sub-system 112, the ids
 * MarginAccountRequest also uses. The reply constructor sets both ids after parsing.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit fund query (sub-system 112, function 705).
 */
public class MarginQueryRequest extends TradeBusiness {
	public MarginQueryRequest() {
		super(112, 705);
	}

	public MarginQueryRequest(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(705);
	}
}
