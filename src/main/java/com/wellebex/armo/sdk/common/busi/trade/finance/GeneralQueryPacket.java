package com.wellebex.armo.sdk.common.busi.trade.finance;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 理财产品综合查询 (10358).
 */
public class GeneralQueryPacket extends TradeBusiness {

	public GeneralQueryPacket() {
		super(10358);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public GeneralQueryPacket(byte[] data) {
		super(data);
		setFunctionId(10358);
	}

	public void setQueryFlag(String value) {
		insertString("query_flag", value);
	}
}
