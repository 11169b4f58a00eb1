/*
 * Declares what a market-list view calls on its presenter: lifecycle hooks, refresh, the visible
 * scroll range, item taps with the flat row array, and sort changes by column and sequence id.
 */
package com.wellebex.quote.market.sublist.presenter;

import com.wellebex.quote.market.sublist.model.SubListRow;

public interface IMarketListPresenter {

	void start();
	
	void onRefresh();

	void onScrollTo(int firstVisible, int visibleCount);

	void onItemClick(SubListRow item, int index, SubListRow[] subset);

	void onOrderChange(Integer columnId, Integer sequenceId);

	String getFixedTitleName();

	void onDestroy();

	void onResume();

	void onPause();
}
