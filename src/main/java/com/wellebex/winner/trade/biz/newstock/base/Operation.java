package com.wellebex.winner.trade.biz.newstock.base;

/**
 * The order a permission check is run for: what it is, and how to send or drop it.
 */
public interface Operation {
	String getCode();

	String getStockName();

	String getExchangeType();

	String getAccount();

	void submit();

	void cancelSubmit();
}
