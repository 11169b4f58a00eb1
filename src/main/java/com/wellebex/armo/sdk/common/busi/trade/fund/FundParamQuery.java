/*
 * Builds or parses the function 7419 packet with two fields, param_value and query_mode; it writes
 * the same two keys as the 7420 packet and differs only in its function id.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Fund parameter query (function 7419).
 */
public class FundParamQuery extends TradeBusiness {
	public FundParamQuery() {
		super(103, 7419);
	}

	public FundParamQuery(byte[] data) {
		super(data);
		setFunctionId(7419);
	}

	public void setParamValue(String value) {
		insertString("param_value", value);
	}

	public void setQueryMode(String value) {
		insertString("query_mode", value);
	}
}
