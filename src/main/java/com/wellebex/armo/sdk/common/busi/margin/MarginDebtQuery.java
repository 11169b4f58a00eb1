/*
 * Request and reply for the credit debt query, function 703 on sub-system 112, with no fields of
 * its own. The reply constructor sets both ids after parsing.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit debt query (sub-system 112, function 703).
 */
public class MarginDebtQuery extends TradeBusiness {
	public MarginDebtQuery() {
		super(112, 703);
	}

	public MarginDebtQuery(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(703);
	}
}
