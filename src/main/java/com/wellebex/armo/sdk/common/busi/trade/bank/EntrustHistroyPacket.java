package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银行理财历史预约查询 (10355) over a date range.
 */
public class EntrustHistroyPacket extends TradeBusiness {

	public EntrustHistroyPacket() {
		super(10355);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public EntrustHistroyPacket(byte[] data) {
		super(data);
		setFunctionId(10355);
	}

	public void setBeginDate(String value) {
		insertString("begin_date", value);
	}

	public void setEndDate(String value) {
		insertString("end_date", value);
	}
}
