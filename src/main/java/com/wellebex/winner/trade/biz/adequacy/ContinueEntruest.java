package com.wellebex.winner.trade.biz.adequacy;

/**
 * What the suitability / eligibility check calls back: go on with the order, or the user stopped.
 */
public interface ContinueEntruest {
	void goEntruest();

	void cancleElig();
}
