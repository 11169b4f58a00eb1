package com.wellebex.armo.sdk.common.busi.trade.finance;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 理财产品历史委托查询 (10356) over a date range.
 */
public class EntrustHistoryPacket extends TradeBusiness {

	public EntrustHistoryPacket() {
		super(10356);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public EntrustHistoryPacket(byte[] data) {
		super(data);
		setFunctionId(10356);
	}

	public void setStartDate(String value) {
		insertString("start_date", value);
	}

	public void setEndDate(String value) {
		insertString("end_date", value);
	}
}
