package com.wellebex.armo.sdk.common.busi.trade.finance;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 理财产品可用份额查询 (10351): holdings with their enable_amount.
 */
public class AvailableSharesPacket extends TradeBusiness {

	public AvailableSharesPacket() {
		super(10351);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public AvailableSharesPacket(byte[] data) {
		super(data);
		setFunctionId(10351);
	}

	public String getAvailableShares() {
		return getString("enable_amount");
	}
}
