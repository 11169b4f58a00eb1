/*
 * Lists special-margin funds: onWellebexInitPage sets function id 740 and a group key for the base
 * list, and requestData shows a progress dialog and sends a SimpleFundRequest through the
 * inherited networkHandler.
 */
package com.wellebex.trade.other.refinance.specialmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.SimpleFundRequest;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class SpecialMoneyQueryActivity extends AbstractTradeListActivity{

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.trade_stocklist_activity, this.getMainLayout());
	}
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId=740;
		groupKey = "1-21-22-3-3";
	}
	
	@Override
	protected boolean requestData() {
		showProgressDialog();
		SimpleFundRequest request = new SimpleFundRequest();
		
		TradeRequests.sendDecorated(request, networkHandler, true);
		return true;
	}
}
