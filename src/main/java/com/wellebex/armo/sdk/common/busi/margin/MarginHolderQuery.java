/*
 * Credit shareholder query, function 28035 on sub-system 112, the same ids as
 * ShareholderQueryRequest. Besides the stock account, it also takes a stock code. The reply
 * constructor sets both ids after parsing.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit shareholder query (sub-system 112, function 28035).
 */
public class MarginHolderQuery extends TradeBusiness {
	public MarginHolderQuery() {
		super(112, 28035);
	}

	public MarginHolderQuery(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(28035);
	}

	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
