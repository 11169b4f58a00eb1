package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * ETF申购委托 (7709, the function the 申购 page waits for): exchange type, holder account, code and amount.
 */
public class ShengouRequest extends TradeBusiness {

	public ShengouRequest() {
		super(7709);
	}

	public ShengouRequest(byte[] data) {
		super(data);
		setFunctionId(7709);
	}

	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}

	public void setEntrustAmount(String value) {
		insertString("entrust_amount", value);
	}

	public void setEntrustPrice(String value) {
		insertString("entrust_price", value);
	}
}
