package com.wellebex.armo.sdk.common.busi.trade.finance;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 理财产品当日委托查询 (10352).
 */
public class EntrustListPacket extends TradeBusiness {

	public EntrustListPacket() {
		super(10352);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public EntrustListPacket(byte[] data) {
		super(data);
		setFunctionId(10352);
	}
}
