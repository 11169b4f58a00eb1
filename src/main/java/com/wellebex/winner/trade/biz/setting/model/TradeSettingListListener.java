/*
 * Callback for adding a configured function item from the list.
 */
package com.wellebex.winner.trade.biz.setting.model;

import com.wellebex.common.config.TradeSysConfig;

public interface TradeSettingListListener {
	void onAddclick(TradeSysConfig.TradeSysConfigItem addData);
}
