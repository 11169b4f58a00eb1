/*
 * Paged list page for convention contracts. Init fixes function id 9019 and its group key. Each
 * data request shows a progress dialog, fills a ClientFundQueryRequest with the base class paging
 * params, and sends it decorated to the network handler.
 */
package com.wellebex.trade.other.refinance.convention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.reference.ClientFundQueryRequest;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.TradePagingListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/****
 * 约定式交易--合约查询
 * 
 */
public class ConventionContractActivity extends TradePagingListActivity {

	@Override
	protected void onSetContentView(Context context, ViewGroup mainContent) {
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
	}

	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		this.functionId = 9019;
		groupKey = "1-21-22-2-8";
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();
		ClientFundQueryRequest queryRequest = new ClientFundQueryRequest();
		setRequestParams(queryRequest);
		TradeRequests.sendDecorated(queryRequest, this.networkHandler, true);
		return true;
	}
}
