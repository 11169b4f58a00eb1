/*
 * Callbacks from the function grid: an item was tapped or deleted.
 */
package com.wellebex.winner.trade.biz.setting.model;

public interface TradeSettingGridListener {
	void onItemClick(TradeSettingData itemData);

	void onDeleteclick(TradeSettingData deleteData);
}
