/*
 * Queries money-fund historical earnings for the date range in the inherited date fields. Init
 * gives the base class its empty message, function id 28414 and group key, and sendQuery sends a
 * FundAccountQuery through the inherited networkHandler.
 */
package com.wellebex.cash.xjb.activity;

import com.wellebex.armo.sdk.common.busi.request3.FundAccountQuery;
import com.wellebex.cash.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 货币基金历史收益查询
 *
 */
public class HistoryBenefitActivity extends TradeWithDateActivity {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		emptyMessage = getString(R.string.hs_xjb_no_grow_record);
		functionId = 28414;
		groupKey = "1-21-17-3";
	}

	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		// The dates are sent exactly as the field text, with no check here.
		String beginDate = startDateEdit.getText().toString();
		String endDate = endDateEdit.getText().toString();
		FundAccountQuery query = new FundAccountQuery();
		// 开始日期
		query.setBeginDate(beginDate);
		// 结束日期
		query.setEndDate(endDate);
		query.insertString("ofund_type", "m");
		TradeRequests.sendDecorated(query, networkHandler, true);
		return true;
	}


}
