package com.wellebex.armo.sdk.common.busi.trade.finance;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 理财产品赎回 (10313) reply.
 */
public class RedeemResultPacket extends TradeBusiness {

	public RedeemResultPacket() {
		super(10313);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public RedeemResultPacket(byte[] data) {
		super(data);
		setFunctionId(10313);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
