package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 历史委托查询 (411) over a date range; rows grouped by init_date.
 */
public class HisEntrustQueryRequest extends TradeBusiness {

	public HisEntrustQueryRequest() {
		super(411);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public HisEntrustQueryRequest(byte[] data) {
		super(data);
		setFunctionId(411);
	}

	public void setBeginDate(String value) {
		insertString("start_date", value);
	}

	public void setEndDate(String value) {
		insertString("end_date", value);
	}
}
