/*
 * Builds a sub-system 103 request, or parses a reply and then sets its id to 257.
 */
package com.wellebex.armo.sdk.common.busi.trade.account;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Account status query (function 257).
 */
public class AccountStatusQuery extends TradeBusiness {
	public AccountStatusQuery() {
		super(103, 257);
	}

	public AccountStatusQuery(byte[] data) {
		super(data);
		setFunctionId(257);
	}
}
