package com.wellebex.trade.other.xinjinbao.presenter;

/**
 * View for the manual subscribe page.
 */
public interface IXJBSGView extends IXJBBaseView {
	void setEnableBalance(String amount);
	String getSubsBalance();
	void clearEdit();
}
