/*
 * Lists credit compacts through the list base class: onWellebexInitPage sets function id 730, the
 * empty-list message and the group key, and requestData shows progress and sends the compact query
 * through the shared networkHandler.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 融资融券合约.
 */
public class CreditCompactActivity extends AbstractTradeListActivity {

	@Override
	protected void onSetContentView(Context context, ViewGroup mianlayout) {
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 730;
		emptyMessage = getString(R.string.hs_tg_no_xinyong_ht);
		groupKey = "1-21-9-5-2";
	}

	@Override
	protected boolean requestData() {
		// Returns true after sending.
		showProgressDialog();
		TradeRequests.queryCreditCompacts(networkHandler);
		return true;
	}
}
