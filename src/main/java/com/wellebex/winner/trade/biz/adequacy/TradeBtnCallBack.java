package com.wellebex.winner.trade.biz.adequacy;

/**
 * The confirm / cancel buttons of a suitability dialog.
 */
public interface TradeBtnCallBack {
	void callBack();

	void cancleCallBack();
}
