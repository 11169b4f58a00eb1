/*
 * Builds or parses the function 9130 packet, whose one setter writes request_num as text.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Option combination position query (function 9130).
 */
public class OptionCombinationQuery extends TradeBusiness {
	public OptionCombinationQuery() {
		super(103, 9130);
	}

	public OptionCombinationQuery(byte[] data) {
		super(data);
		setFunctionId(9130);
	}

	public void setRequestNum(String value) {
		insertString("request_num", value);
	}
}
