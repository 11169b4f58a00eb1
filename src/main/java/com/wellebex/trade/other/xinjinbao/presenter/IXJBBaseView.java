/*
 * Callbacks the cash-product presenters call. OfCashBasePresenter uses the status and dialog ones,
 * and the subclasses add fund-list and signable-code results.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import android.content.DialogInterface;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

import java.util.Map;

public interface IXJBBaseView {
	public void onStateResult(String state);

	public void onCashRegResult(BizDataPacket fundInfo);

	public void onCodeResult(BizDataPacket packet);

	/**
	 * Keys are fund codes, and each inner map holds the fund name under "0" and the fund company
	 * under "1".
	 */
	public void canSignCodes(Map<String, Map<String, String>> signableFundCodes);

	/**
	 * This receives the raw 28494 event after the presenter has rebuilt its fund map.
	 */
	public void onQuoteResult(INetworkEvent event);

	public void showAlertDialog(String msg);

	public void showAlertDialog(String dialogTitle, String msg, DialogInterface.OnClickListener... signListener);
}
