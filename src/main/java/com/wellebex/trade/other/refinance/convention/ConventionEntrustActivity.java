/*
 * Paged list page for convention entrusts. Init fixes function id 9018 and its group key, and each
 * data request sends an ActionInRequest decorated to the network handler after a progress dialog.
 */
package com.wellebex.trade.other.refinance.convention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.reference.ActionInRequest;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.TradePagingListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/****
 * 委托查询
 * 
 */
public class ConventionEntrustActivity extends TradePagingListActivity {
	@Override
	protected void onSetContentView(Context context, ViewGroup mainContent) {
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
	}

	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		this.functionId = 9018;
		groupKey = "1-21-22-2-3";
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();
		ActionInRequest queryRequest = new ActionInRequest();
		// setRequestParams runs before the send so that the base class paging fields are on the
		// packet.
		setRequestParams(queryRequest);
		TradeRequests.sendDecorated(queryRequest, this.networkHandler, true);
		return true;
	}
}
