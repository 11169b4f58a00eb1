/*
 * Holds the activity, intent and listener. start builds a new UkSignDialog from them and shows it,
 * so each call opens a fresh dialog.
 */
package com.wellebex.winner.trade.biz.sign;

import android.content.Intent;

import com.wellebex.winner.trade.base.AbstractTradeActivity;

/**
 * Opens the Shanghai-London risk agreement; signing it reports signSuccess(UK).
 */
public class UkSignHelper {
	private final AbstractTradeActivity activity;
	private final Intent intent;
	private SignListener signListener;

	public UkSignHelper(AbstractTradeActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	/**
	 * Call this before start: the listener reaches the dialog only when it is created. A listener
	 * that is never set is passed on as null.
	 */
	public void setSignListener(SignListener signListener) {
		this.signListener = signListener;
	}

	public void start() {
		UkSignDialog dialog = new UkSignDialog(activity, intent);
		dialog.setSignListener(signListener);
		dialog.showPopup();
	}
}
