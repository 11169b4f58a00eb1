/*
 * Builds a sub-system 103 order whose setters add etfcode_type, stock_account and stock_code as
 * text fields, or parses a reply and then sets its id to 9836.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * ETF subscription / redemption order (function 9836).
 */
public class EtfEntrustRequest extends TradeBusiness {
	public EtfEntrustRequest() {
		super(103, 9836);
	}

	public EtfEntrustRequest(byte[] data) {
		super(data);
		setFunctionId(9836);
	}

	public void setEtfcodeType(String value) {
		insertString("etfcode_type", value);
	}

	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
