/*
 * Credit-account fund query screen that keeps STMoneyActivity's display and replaces only the
 * request sending and the title.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.os.Handler;

import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.biz.stock.STMoneyActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * Title: 查询资金
 */
public class MoneyActivity extends STMoneyActivity {

	@Override
	protected boolean requestData() {
		showProgressDialog();
		// Reuses the inherited networkHandler, so the parent class handles the reply.
		TradeRequests.sendMoneyQueryDefault((Handler) networkHandler);
		return true;
	}

	@Override
	public CharSequence getCustomeTitle() {
		return getResources().getString(R.string.rr_cxzj);
	}
}
