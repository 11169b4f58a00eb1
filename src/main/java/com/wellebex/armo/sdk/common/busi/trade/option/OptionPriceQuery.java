/*
 * Parses a function 395 packet and reads three price fields as text: new_price, open_price and
 * pre_settlement_price.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Option price query (function 395).
 */
public class OptionPriceQuery extends TradeBusiness {
	public OptionPriceQuery() {
		super(103, 395);
	}

	public OptionPriceQuery(byte[] data) {
		super(data);
		setFunctionId(395);
	}

	/**
	 * Returns getString for new_price with no conversion.
	 */
	public String getNewPrice() {
		return getString("new_price");
	}

	public String getOpenPrice() {
		return getString("open_price");
	}

	public String getPreSettlementPrice() {
		return getString("pre_settlement_price");
	}
}
