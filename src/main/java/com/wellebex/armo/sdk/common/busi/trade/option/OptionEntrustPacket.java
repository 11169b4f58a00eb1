/*
 * Wraps a function 9131 packet and reads entrust_no from a parsed reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Option order (function 9131).
 */
public class OptionEntrustPacket extends TradeBusiness {
	public OptionEntrustPacket() {
		super(103, 9131);
	}

	public OptionEntrustPacket(byte[] data) {
		super(data);
		setFunctionId(9131);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
