package com.wellebex.armo.sdk.common.busi.trade;

/**
 * A query sent as built: its sub-system and function number and its fields.
 */
public class TradeQueryPacket extends TradeBusiness {
	public TradeQueryPacket(int subSystemNo, int functionId) {
		super(subSystemNo, functionId);
	}

	public TradeQueryPacket(byte[] data) {
		super(data);
	}
}
