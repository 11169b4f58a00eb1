/*
 * Runs a date-range history query whose query type is set by a flag from the launching intent.
 * onWellebexInitPage reads the boolean "rzwlj" extra and sets the group key and function id 720.
 * It then hides the date row unless the "margin_moneydebit_detail" preference is 1. sendQuery
 * reads that preference again, so the dates are sent only when the date row was left visible. The
 * flag chosen at start then selects query type "0" or "1".
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.HistoryQueryRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class CreditFinanceObjectFinishDetailsActivity extends TradeWithDateActivity {

	/**
	 * Set once in onWellebexInitPage from the intent extra. It stays false when the extra is
	 * absent, and sendQuery reads it on every query.
	 */
	private boolean directionFlag = false;

	protected void onSetContentView(Context activity, ViewGroup group) {
		View.inflate(activity, R.layout.trade_stocklist_activity, getMainLayout());
	}

	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		Intent intent = getIntent();
		directionFlag = intent.getBooleanExtra("rzwlj", false);
		groupKey = "1-21-9-2-5";
		functionId = 720;
		// The date row is hidden only when the preference does not enable date queries. A value of
		// 1 keeps it visible.
		if (!createDateSetListener()) {
			getTotalCount();
		}
	}

	// 隐藏日期输入栏
	private void getTotalCount() {

		ViewGroup notSupportDateLayout = (ViewGroup) findViewById(R.id.date_input);
		notSupportDateLayout.setVisibility(View.GONE);
	}

	// 配置为1时支持按日期查询
	private boolean createDateSetListener() {
		// Only 1 returns true. A value of 0 and any other value both return false, so, for
		// example, 2 behaves like 0.
		int type = ConfigManager2.getInstance().getPreferences()
				.getInt("margin_moneydebit_detail");
		if (type == 1) {
			return true;
		} else if (type == 0) {
			return false;
		} else {
			return false;
		}
	}

	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		String beginDateValue = startDateEdit.getText().toString();
		String endDateValue = endDateEdit.getText().toString();

		BizDataPacket request;
		HistoryQueryRequest recentRequest = new HistoryQueryRequest();
		// When date queries are off, the edit texts are still read but the request carries no
		// start or end date.
		if (createDateSetListener()) {
			recentRequest.setStartDate(beginDateValue);
			recentRequest.setEndDate(endDateValue);
		}
		request = recentRequest;
		// A true flag sends query type "0". A false flag, including a missing extra, sends "1".
		if (directionFlag) {
			recentRequest.setQueryType("0");
		} else {
			recentRequest.setQueryType("1");
		}

		TradeRequests.sendRequest(request, networkHandler);
		return true;
	}

}
