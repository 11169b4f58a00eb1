/*
 * Callback told the position of the page that has just been selected.
 */
package com.wellebex.winner.trade.views.indicator;

public interface OnTabChangeListener {
	void onPageSelected(int position);
}
