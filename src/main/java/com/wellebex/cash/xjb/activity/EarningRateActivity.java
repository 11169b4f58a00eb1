/*
 * Shows a list of earning rates. On init it sets functionId to 7413 and sends a hand-built
 * ColumnIndexBusiness packet with three string parameters through TradeRequests.sendFull, with a
 * progress dialog shown first.
 */
package com.wellebex.cash.xjb.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.cash.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoViewIncome;

/**
 * 收益率列表
 */
public class EarningRateActivity extends TradeListActivity<SixInfoViewIncome>{

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_list_six_info_activity,
				getMainLayout());
	}
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 7413;
		loadEarningRates();
	}

	private void loadEarningRates() {
		showProgressDialog();
		// The second constructor argument is the same number as the functionId set in
		// onWellebexInitPage.
		ColumnIndexBusiness pack = new ColumnIndexBusiness(103, 7413);
		pack.insertString("ofund_type", "m");
		pack.insertString("request_num", "10");
		pack.insertString("sort_direction", "1");
		TradeRequests.sendFull(pack, networkHandler, true, "01");
	}

}
