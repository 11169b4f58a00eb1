/*
 * Paged list of special-margin stock: onWellebexInitPage sets function id 741 and a group key.
 * requestData shows a progress dialog, lets the paging base fill an ExchangeTypeRequest2 through
 * setRequestParams, then sends it through networkHandler.
 */
package com.wellebex.trade.other.refinance.specialmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.ExchangeTypeRequest2;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.TradePagingListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class SpecialStockQueryActivity extends TradePagingListActivity {

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.trade_stocklist_activity, this.getMainLayout());

	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 741;
		groupKey = "1-21-22-3-4";
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();
		ExchangeTypeRequest2 request = new ExchangeTypeRequest2();
		// The parameters must be set here because the request is dispatched on the very next line.
		this.setRequestParams(request);
		TradeRequests.sendDecorated(request, networkHandler, true);
		return true;

	}

}
