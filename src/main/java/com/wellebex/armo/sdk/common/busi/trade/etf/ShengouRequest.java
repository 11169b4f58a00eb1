package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * ETF申购委托 (302, entrust_prop "N", entrust_bs "1"): exchange type, holder account, code and amount.
 */
public class ShengouRequest extends TradeBusiness {

	public ShengouRequest() {
		super(302);
		insertString("entrust_prop", "N");
		insertString("entrust_bs", "1");
	}

	public ShengouRequest(byte[] data) {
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

	public void setEntrustPrice(String value) {
		insertString("entrust_price", value);
	}
}
