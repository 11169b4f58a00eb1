package com.wellebex.armo.sdk.common.busi.trade.moneyfund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 货币ETF撤单 (28528) of one entrust number.
 */
public class CancelEntrustRequest extends TradeBusiness {

	public CancelEntrustRequest() {
		super(28528);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public CancelEntrustRequest(byte[] data) {
		super(data);
		setFunctionId(28528);
	}

	public void setEntrustNo(String value) {
		insertString("entrust_no", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
