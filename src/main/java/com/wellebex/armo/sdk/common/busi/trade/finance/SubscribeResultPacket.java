package com.wellebex.armo.sdk.common.busi.trade.finance;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 理财产品认购 (10311) reply.
 */
public class SubscribeResultPacket extends TradeBusiness {

	public SubscribeResultPacket() {
		super(10311);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public SubscribeResultPacket(byte[] data) {
		super(data);
		setFunctionId(10311);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
