/*
 * Holds the activity, intent, listener and session. start builds a new KcbSignDialog, hands it the
 * listener and the account info, and shows it.
 */
package com.wellebex.winner.trade.biz.sign;

import android.content.Intent;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.model.ClientSession;

/**
 * Opens the STAR-market risk agreement; signing it (28966) reports signSuccess(KCB).
 */
public class KcbSignHelper {
	private final AbstractBaseActivity activity;
	private final Intent intent;
	private SignListener signListener;
	private ClientSession session;

	public KcbSignHelper(AbstractBaseActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public void setSignListener(SignListener signListener) {
		this.signListener = signListener;
	}

	/**
	 * Like the listener, the session must be set before start. If it is unset, setAccountInfo
	 * receives null.
	 */
	public void setSession(ClientSession session) {
		this.session = session;
	}

	public void start() {
		KcbSignDialog dialog = new KcbSignDialog(activity, intent);
		dialog.setSignListener(signListener);
		dialog.setAccountInfo(session);
		dialog.showPopup();
	}
}
