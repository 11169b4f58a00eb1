/*
 * Parses a function 9130 packet and reads enable_amount; it uses the same ids as
 * OptionCombinationQuery.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Option enable amount query (function 9130).
 */
public class OptionEnableAmountQuery extends TradeBusiness {
	public OptionEnableAmountQuery() {
		super(103, 9130);
	}

	public OptionEnableAmountQuery(byte[] data) {
		super(data);
		setFunctionId(9130);
	}

	public String getEnableAmount() {
		return getString("enable_amount");
	}
}
