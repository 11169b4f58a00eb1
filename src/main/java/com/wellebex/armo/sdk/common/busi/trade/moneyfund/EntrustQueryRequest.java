package com.wellebex.armo.sdk.common.busi.trade.moneyfund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 货币ETF委托查询 (28529): rows with entrust_no, exchange_type, stock_code.
 */
public class EntrustQueryRequest extends TradeBusiness {

	public EntrustQueryRequest() {
		super(28529);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public EntrustQueryRequest(byte[] data) {
		super(data);
		setFunctionId(28529);
	}

	public void setQueryType(String value) {
		insertString("query_type", value);
	}

	public void setQueryMode(String value) {
		insertString("query_mode", value);
	}
}
