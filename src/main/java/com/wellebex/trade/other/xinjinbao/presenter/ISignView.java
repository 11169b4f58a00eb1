/*
 * View contract for a signing screen. It adds table display, sign-button state, account prompts
 * and menu navigation to the base callbacks.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;

public interface ISignView extends IXJBBaseView {
	public void setSubsLimit(String subsLimit);

	/**
	 * 设置签约按钮不可点击
	 */
	public void setSignVisible(boolean visible);

	/**
	 * This redeclares the base dialog method with an identical signature, so implementers still
	 * provide one method.
	 */
	@Override
	public void showAlertDialog(String dialogTitle, String msg, DialogInterface.OnClickListener... signListener);

	public void OnListView(ColumnIndexBusiness table);

	public void showOpenAccount();

	public String getAdapterItem();

	public void forward(Intent intent, String menuId);

	public String getOfCashBalance();
}
