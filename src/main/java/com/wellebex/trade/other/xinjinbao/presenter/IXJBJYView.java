package com.wellebex.trade.other.xinjinbao.presenter;

/**
 * View for the contract termination page.
 */
public interface IXJBJYView extends IXJBBaseView {
	String getProductCode();
	String getFundCompany();
	void enableSubmit(boolean canSubmit);
}
