package com.wellebex.armo.sdk.common.busi.trade;

/**
 * A packet sent as built: its sub-system and function number and its fields.
 */
public class TradeDataPacket extends TradeBusiness {
	public TradeDataPacket(int subSystemNo, int functionId) {
		super(subSystemNo, functionId);
	}

	public TradeDataPacket(byte[] data) {
		super(data);
	}
}
