package com.wellebex.armo.sdk.common.busi.trade;

/**
 * A query sent as built: its sub-system and function number and the fields put in with insertString.
 */
public class TradeQuery extends TradeBusiness {
	public TradeQuery(int subSystemNo, int functionId) {
		super(subSystemNo, functionId);
	}

	public TradeQuery(byte[] data) {
		super(data);
	}
}
