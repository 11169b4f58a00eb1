/*
 * History contract query over a date range. Init fixes function id 9091 and its group key.
 * sendQuery copies the start and end date fields as typed into a DateRangeQueryRequest and sends
 * it decorated to the network handler after showing a progress dialog.
 */
package com.wellebex.trade.other.refinance.convention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.reference.DateRangeQueryRequest;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/****
 * 历史合约查询
 * 
 */
public class ConventionHisContractActivity extends TradeWithDateActivity {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		this.functionId = 9091;
		groupKey = "1-21-22-2-10";
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup mainContent) {
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
	}

	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		// The dates go out as the raw text of the edit fields, with no parsing or range check, so
		// their format is whatever the date fields hold.
		String startDate = this.startDateEdit.getText().toString();
		String endDate = this.endDateEdit.getText().toString();

		DateRangeQueryRequest queryRequest = new DateRangeQueryRequest();
		queryRequest.setBeginDate(startDate);
		queryRequest.setEndDate(endDate);
		TradeRequests.sendDecorated(queryRequest, this.networkHandler, true);
		return false;
	}
}
