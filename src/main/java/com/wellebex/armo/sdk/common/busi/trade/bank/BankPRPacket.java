package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银行理财预约委托查询 (10354): today's bookings, one row each (prod_code, prod_name, prodta_no, allot_no, entrust_balance).
 */
public class BankPRPacket extends TradeBusiness {

	public BankPRPacket() {
		super(10354);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public BankPRPacket(byte[] data) {
		super(data);
		setFunctionId(10354);
	}
}
