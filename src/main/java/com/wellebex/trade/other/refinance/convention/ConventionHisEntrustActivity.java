/*
 * History entrust query over a date range. Init fixes function id 9090 and its group key.
 * sendQuery puts the typed start and end dates into a DateRangeExchangeRequest and sends it
 * decorated to the network handler after showing a progress dialog.
 */
package com.wellebex.trade.other.refinance.convention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.reference.DateRangeExchangeRequest;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class ConventionHisEntrustActivity extends TradeWithDateActivity {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		this.functionId = 9090;
		groupKey = "1-21-22-2-9";
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup mainContent) {
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
	}

	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		// An empty field sends an empty string, and nothing here checks that the start date comes
		// before the end date.
		String startDate = this.startDateEdit.getText().toString();
		String endDate = this.endDateEdit.getText().toString();

		DateRangeExchangeRequest queryRequest = new DateRangeExchangeRequest();
		queryRequest.setBeginDate(startDate);
		queryRequest.setEndDate(endDate);
		TradeRequests.sendDecorated(queryRequest, this.networkHandler, true);
		return false;
	}
}
