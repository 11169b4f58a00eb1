package com.wellebex.winner.trade.biz.query;

import com.wellebex.winner.trade.model.TypeName;

import java.util.List;

/**
 * The entries of a query menu page (from the trade function config of its activity id).
 */
public interface TradeQueryListBusiness {
	List<TypeName> getItems();

	/** The entries grouped by section, the last of each group marked endGroup. */
	List<TypeName> getGroupItems();

	String getActivityId();
}
