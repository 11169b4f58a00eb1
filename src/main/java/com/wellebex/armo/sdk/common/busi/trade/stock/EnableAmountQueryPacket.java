/*
 * Serves function 301 both ways: the setters fill buy or sell flag, price, entrust prop, stock
 * account and code, and getEnableAmount reads the answer from a parsed reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Enable (maximum) amount query (function 301).
 */
public class EnableAmountQueryPacket extends TradeBusiness {
	public EnableAmountQueryPacket() {
		super(103, 301);
	}

	public EnableAmountQueryPacket(byte[] data) {
		super(data);
		setFunctionId(301);
	}

	public void setEntrustBs(String value) {
		insertString("entrust_bs", value);
	}

	/**
	 * The price is sent as the caller's text, under entrust_price.
	 */
	public void setEntrustPrice(String value) {
		insertString("entrust_price", value);
	}

	public void setEntrustProp(String value) {
		insertString("entrust_prop", value);
	}

	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}

	/**
	 * Returns enable_amount as text, the same key SellEnableAmountQuery reads.
	 */
	public String getEnableAmount() {
		return getString("enable_amount");
	}
}
