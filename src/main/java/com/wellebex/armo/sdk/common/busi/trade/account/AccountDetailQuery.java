/*
 * Builds a sub-system 103 request, or parses a reply and then sets its id to 415.
 */
package com.wellebex.armo.sdk.common.busi.trade.account;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Client detail query (function 415).
 */
public class AccountDetailQuery extends TradeBusiness {
	public AccountDetailQuery() {
		super(103, 415);
	}

	public AccountDetailQuery(byte[] data) {
		super(data);
		setFunctionId(415);
	}
}
