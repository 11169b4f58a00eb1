/*
 * Builds or parses the function 7420 packet; its param_value and query_mode setters match those of
 * the 7419 packet, so only the function id tells the two apart.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Fund parameter setting (function 7420).
 */
public class FundParamRequest extends TradeBusiness {
	public FundParamRequest() {
		super(103, 7420);
	}

	public FundParamRequest(byte[] data) {
		super(data);
		setFunctionId(7420);
	}

	public void setParamValue(String value) {
		insertString("param_value", value);
	}

	public void setQueryMode(String value) {
		insertString("query_mode", value);
	}
}
