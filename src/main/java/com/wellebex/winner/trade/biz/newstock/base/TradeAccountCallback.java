package com.wellebex.winner.trade.biz.newstock.base;

/** Whether the account data needed for the check was fetched. */
public interface TradeAccountCallback {
	void onResult(boolean success);
}
