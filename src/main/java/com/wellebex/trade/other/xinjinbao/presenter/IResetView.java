package com.wellebex.trade.other.xinjinbao.presenter;

/**
 * View for the reserved-balance setting page.
 */
public interface IResetView extends IXJBBaseView {
	String getNewCashBalance();
	String getAdapterItem();
	void clearEdit();
}
