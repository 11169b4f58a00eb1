/*
 * Shows a trade list screen: it inflates the shared stock-list layout, sets the function id and
 * group key after base initialization, and loads data by showing a progress dialog and sending an
 * M3 request.
 */
package com.wellebex.trade.general.bond;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class STBondQueryActivity extends AbstractTradeListActivity {

    @Override
    protected void onSetContentView(Context inflater, ViewGroup group) {
        View.inflate(inflater, R.layout.trade_stocklist_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        functionId = 408;
        // These are set after super.onWellebexInitPage, so they overwrite any values the base init
        // gave these fields.
        groupKey = "1-21-4-26-1";
    }

	@Override
	protected boolean requestData() {
		showProgressDialog();
		TradeRequests.sendM3(networkHandler);
		return true;
	}

}
