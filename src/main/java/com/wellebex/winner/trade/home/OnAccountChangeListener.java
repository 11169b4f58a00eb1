package com.wellebex.winner.trade.home;

/** Told when the trade home switches to another logged-in account. */
public interface OnAccountChangeListener {
	void onAccountChange(String account);
}
