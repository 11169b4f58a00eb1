/*
 * Callbacks the adapter fires when a row is tapped or a validated amount is confirmed.
 */
package com.wellebex.trade.other.pbox;

import com.wellebex.winner.trade.biz.query.view.QueryItem;

/**
 *
 * 调拨监听器
 *
 */
public interface TradePboxStockTransferListener {

	/**
	 * 提交调拨
	 */
	void submitClick(String amount, QueryItem item);
	
	void itemClick(int position);
}
