/*
 * Request and reply for the credit contract query, function 720 on sub-system 112, with no fields
 * of its own. The reply constructor sets both ids after parsing.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit contract (compact) query (sub-system 112, function 720).
 */
public class MarginContractQuery extends TradeBusiness {
	public MarginContractQuery() {
		super(112, 720);
	}

	public MarginContractQuery(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(720);
	}
}
