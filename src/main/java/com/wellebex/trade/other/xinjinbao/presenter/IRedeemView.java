/*
 * What the redeem presenter reads from and shows on its page, on top of the shared IXJBBaseView
 * calls.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

/**
 * View for the manual redeem page.
 */
public interface IRedeemView extends IXJBBaseView {
	void onRedeemAvable(String maxAmount);
	String getEntrustAmount();
	String getAdapterItem();
	void showToast(String result);
	void showFundLimit(String result);
	void clearEdit();
	void refreshRedeem();
}
