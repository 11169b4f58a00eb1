package com.wellebex.armo.sdk.common.busi.trade.finance;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 理财产品历史成交查询 (10357) over a date range.
 */
public class DealHistoryPacket extends TradeBusiness {

	public DealHistoryPacket() {
		super(10357);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public DealHistoryPacket(byte[] data) {
		super(data);
		setFunctionId(10357);
	}

	public void setStartDate(String value) {
		insertString("start_date", value);
	}

	public void setEndDate(String value) {
		insertString("end_date", value);
	}
}
