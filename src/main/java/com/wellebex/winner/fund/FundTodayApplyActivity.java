/*
 * Lists fund applications made today, in a grouped list that uses the shared trade list base. A
 * static flag set on page init makes the next onResume fire exactly one data request. The response
 * fills the header and gets a grouped adapter. Because the flag is static, every instance of this
 * screen shares it.
 */
package com.wellebex.winner.fund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.adapter.GroupedAdapter;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoViewBsName;

/**
 * 基金当日申请
 */
public class FundTodayApplyActivity extends AbstractTradeListActivity {

	private static boolean needsRefresh = false;

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.trade_stocklist_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 7410;
		// Set here so that the first onResume after init loads the list, then onResume resets it
		// to stop further loads.
		needsRefresh = true;
		groupKey = "1-21-5-7";

	}

	@Override
	protected boolean requestData() {
		// Shows the progress dialog before sending; returning true signals that a request went
		// out.
		showProgressDialog(); 
		TradeRequests.sendQueryDirectedAlt(networkHandler, false);
		return true;
	}

	@Override
	protected void bindResponse(ColumnIndexBusiness response) {
		fillHeader(response);
		GroupedAdapter adpaterGroup = new GroupedAdapter<SixInfoViewBsName>(
				getApplicationContext(), SixInfoViewBsName.class);
		// Passes an empty group field, so the grouping is left to GroupedAdapter's handling of
		// that value.
		adpaterGroup.setDataAndGroupField(response, "");
		setListAdapter(adpaterGroup);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsRefresh) {
			requestData();
			needsRefresh = false;
		}
	}
}
