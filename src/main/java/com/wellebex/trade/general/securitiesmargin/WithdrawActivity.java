/*
 * Cancel-order screen for the margin account that reuses STWithdrawActivity and replaces only how
 * the list is requested and which row view class is used.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.os.Handler;

import com.wellebex.winner.trade.biz.stock.STWithdrawActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

/**
 * 融资撤单
 */
public class WithdrawActivity extends STWithdrawActivity {

	@Override
	protected boolean requestData() {
		showProgressDialog();
		// The reply comes back to the inherited networkHandler.
		TradeRequests.queryPositionByConfig((Handler) networkHandler);
		return true;
	}

	@Override
	protected Class<SixInfoButtonViewBsName> getDataClass() {
		return SixInfoButtonViewBsName.class;
	}

}
