package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银行理财申购 (10312) reply.
 */
public class BankPurchasePacket extends TradeBusiness {

	public BankPurchasePacket() {
		super(10312);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public BankPurchasePacket(byte[] data) {
		super(data);
		setFunctionId(10312);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
