/*
 * View contract driven by OfCashChangeSignPresenter. The presenter reads the entered balance from
 * it and pushes the filtered fund table, result messages and the open-account prompts to it.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;

public interface IOfCashCancelView extends IXJBBaseView {
	public void OnListView(ColumnIndexBusiness table);

	public void showInfo(String msg);

	/**
	 * 获取已签产品代码选中的
	 */
	public String getCodeAdapterItem();

	/**
	 * 获取可签产品代码选中的
	 */
	public String getAvableCodeAdapterItem();

	/**
	 * 获取现基宝总余额
	 */
	public String getOfCashBalance();

	public void alertDialog(String msg);

	public void showOpenAccount();
}
