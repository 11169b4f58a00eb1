package com.wellebex.winner.trade.biz.setting.model;

/** Moves a dragged grid item from one position to another. */
public interface OnItemMoveListener {
	void onItemMove(int fromPosition, int toPosition);
}
