/*
 * Lists results for function id 731 under group key "1-21-9-5-3". requestData sends a
 * ColumnIndexBusiness request with no fields added through sendDecorated. There is no
 * processResponse override, so replies use the inherited list handling.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class CreditTreatyActivity extends AbstractTradeListActivity {

	@Override
	protected void onSetContentView(Context activity, ViewGroup group) {
		View.inflate(activity, R.layout.trade_stocklist_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		groupKey = "1-21-9-5-3";
		functionId = 731;
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();
		// 731 here must match the functionId set in onWellebexInitPage. No fields are added, so
		// every call sends the same request.
		ColumnIndexBusiness request = new ColumnIndexBusiness(112, 731);
		// The flag is true here, as on the credit-limit and stock-holder pages.
		TradeRequests.sendDecorated(request, networkHandler,true);
		return true;
	}

}
