package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银行理财产品代码查询 (10300): one row per product the bank sells (prod_code, prod_name, prodta_no ...).
 */
public class BankInfoPacket extends TradeBusiness {

	public BankInfoPacket() {
		super(10300);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public BankInfoPacket(byte[] data) {
		super(data);
		setFunctionId(10300);
	}
}
