package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银行理财指定赎回查询 (10353): redeemable allotments (prod_code, prodta_no, allot_no, enable_amount).
 */
public class EarmarkRedeemPacket extends TradeBusiness {

	public EarmarkRedeemPacket() {
		super(10353);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public EarmarkRedeemPacket(byte[] data) {
		super(data);
		setFunctionId(10353);
	}
}
