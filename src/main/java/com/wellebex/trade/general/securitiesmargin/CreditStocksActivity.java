/*
 * Lists securities-lending debt through a repayment query. The group key comes from the
 * "page_title" extra, with a fixed key used when that extra is blank. The function id is 722.
 * requestData submits a RepaymentQueryRequest that has no fields set.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.RepaymentQueryRequest;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 融资融券--负债查询--融券负债
 */

public class CreditStocksActivity extends AbstractTradeListActivity {

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_stocklist_activity, this.getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		String pageTitle = getIntent().getStringExtra("page_title");
		groupKey = pageTitle;
		// A blank or missing title falls back to "1-21-9-3-6", so the page always has a group key.
		if(CommonUtils.isBlank(groupKey)){
			groupKey = "1-21-9-3-6";
		}
		functionId = 722;
	}
	
	@Override
	protected boolean requestData() {
		showProgressDialog();
		RepaymentQueryRequest request = new RepaymentQueryRequest();
		// This page uses submitRequest, not the sendDecorated call used by several sibling pages.
		TradeRequests.submitRequest(request, networkHandler);
		return true;
	}

}
