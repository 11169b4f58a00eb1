package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * ETF赎回委托 (7710, the function the 赎回 page waits for): exchange type, holder account, code and amount.
 */
public class ShuhuiRequest extends TradeBusiness {

	public ShuhuiRequest() {
		super(7710);
	}

	public ShuhuiRequest(byte[] data) {
		super(data);
		setFunctionId(7710);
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
}
