/*
 * Builds the function 10353 packet, either empty for sending or parsed from reply bytes, with
 * prod_code as the only field it can set.
 */
package com.wellebex.armo.sdk.common.busi.trade.financing;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Financing product holding query (function 10353).
 */
public class FinancingHoldQuery extends TradeBusiness {
	public FinancingHoldQuery() {
		super(103, 10353);
	}

	public FinancingHoldQuery(byte[] data) {
		super(data);
		// Set after parsing so that a packet rebuilt from bytes reports 10353, like one built by
		// the no-argument constructor.
		setFunctionId(10353);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}
}
