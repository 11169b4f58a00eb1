/*
 * Builds the function 395 packet with option_code as its only field; OptionPriceQuery reads prices
 * back for the same id.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Option quote query (function 395).
 */
public class OptionQuoteQuery extends TradeBusiness {
	public OptionQuoteQuery() {
		super(103, 395);
	}

	public OptionQuoteQuery(byte[] data) {
		super(data);
		setFunctionId(395);
	}

	public void setOptionCode(String value) {
		insertString("option_code", value);
	}
}
