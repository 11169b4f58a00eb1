/*
 * Result of an agreement dialog: which one was signed, or cancelled.
 */
package com.wellebex.winner.trade.biz.sign;

public interface SignListener {
	void signSuccess(SignType signType);

	void cancelSubmit();
}
