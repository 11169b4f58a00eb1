/*
 * Abstract list-screen base for new-stock trading, typed by a SixNewStockTradeView subclass, that
 * adds only a map from integer operation types to button captions, read and replaced through a
 * getter and setter.
 */
package com.wellebex.winner.trade.base;

import com.wellebex.winner.trade.inter.TradeInterface;
import com.wellebex.winner.trade.views.item.SixNewStockTradeView;

import java.util.Map;

public abstract class NewStockTradeListActivity<T extends SixNewStockTradeView> extends AbstractTradeListActivity
		implements TradeInterface {

	private Map<Integer, String> operationTypeButtonNames;

	public Map<Integer, String> getOperationTypeButtonName() {
		return operationTypeButtonNames;
	}

	public void setOperationTypeButtonName(Map<Integer, String> operationTypeButtonNames) {
		this.operationTypeButtonNames = operationTypeButtonNames;
	}
}
