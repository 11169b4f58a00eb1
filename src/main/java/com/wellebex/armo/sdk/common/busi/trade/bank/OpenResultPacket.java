package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银行理财开户 (10320) reply.
 */
public class OpenResultPacket extends TradeBusiness {

	public OpenResultPacket() {
		super(10320);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public OpenResultPacket(byte[] data) {
		super(data);
		setFunctionId(10320);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
