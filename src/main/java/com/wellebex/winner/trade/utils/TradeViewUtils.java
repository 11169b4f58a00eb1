package com.wellebex.winner.trade.utils;

import android.view.View;

/**
 * Guards a view against repeated taps.
 */
public class TradeViewUtils {

	/** Sets the view's enabled state to state, and sets it back after seconds. */
	public static void markClicked(final View view, int seconds, final boolean state) {
		view.setEnabled(state);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(!state);
			}
		}, seconds * 1000L);
	}
}
