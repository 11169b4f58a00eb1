package com.wellebex.hk.base;

/** What the HK Connect agreement check asks of its page. */
public interface IOperation {
	void showSign();

	void signSuc();

	void signFaile(String error);
}
