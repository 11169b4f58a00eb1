package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * ETF赎回委托 (302, entrust_prop "N", entrust_bs "2"): exchange type, holder account, code and amount.
 */
public class ShuhuiRequest extends TradeBusiness {

	public ShuhuiRequest() {
		super(302);
		insertString("entrust_prop", "N");
		insertString("entrust_bs", "2");
	}

	public ShuhuiRequest(byte[] data) {
		super(data);
		setFunctionId(302);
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
