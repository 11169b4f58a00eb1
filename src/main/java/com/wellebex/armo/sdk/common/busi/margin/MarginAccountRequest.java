/*
 * Request and reply for function 705 on sub-system 112 that adds no fields of its own. The reply
 * constructor sets both ids after parsing.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit fund account query (sub-system 112, function 705).
 */
public class MarginAccountRequest extends TradeBusiness {
	public MarginAccountRequest() {
		super(112, 705);
	}

	public MarginAccountRequest(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(705);
	}
}
