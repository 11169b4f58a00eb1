package com.wellebex.winner.trade.biz.setting.model;

/** A grid cell told that its drag started and ended. */
public interface OnDragVHListener {
	void onItemSelected();

	void onItemFinish();
}
