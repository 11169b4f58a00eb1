/*
 * Queries finished securities repayments over a date range and picks the query type from a
 * direction flag. onWellebexInitPage reads the "rqwlj" extra and sets function id 706. It hides
 * the date row unless "margin_stockdebit_detail" is 1. sendQuery adds dates only when that
 * preference is on. It then sets query type "0" or "1" from the flag and submits the
 * DateRangeQueryRequest.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.DateRangeQueryRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 融资融券--偿还证券查询-已完成
 * 
 * 
 */
public class CreditStocksObjectFinishDetailsActivity extends
		TradeWithDateActivity {

	/**
	 * Set from the intent in onWellebexInitPage, defaulting to false, and read each time sendQuery
	 * runs.
	 */
	private boolean directionFlag = false;

	protected void onSetContentView(Context activity, ViewGroup group) {
		View.inflate(activity, R.layout.trade_stocklist_activity, getMainLayout());
	}

	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		Intent intent = getIntent();
		directionFlag = intent.getBooleanExtra("rqwlj", false);
		groupKey = "1-21-9-3-5";
		functionId = 706;
		// The date row is hidden unless the preference is 1, which matches the check in sendQuery.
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
		// This is the same preference key as the unfinished-details page, so one setting controls
		// both pages.
		int type = ConfigManager2.getInstance().getPreferences()
				.getInt("margin_stockdebit_detail");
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

		DateRangeQueryRequest recentRequest = new DateRangeQueryRequest();
		// When dates are on, the start date goes in through both setStartDate and "begin_date".
		// When dates are off, neither date is sent.
		if (createDateSetListener()) {
			recentRequest.setStartDate(beginDateValue);
			recentRequest.insertString("begin_date", beginDateValue);
			recentRequest.setEndDate(endDateValue);
		}
		// A true flag sends query type "0". A false flag or a missing extra sends "1".
		if (directionFlag) {
			recentRequest.setQueryType("0");
		} else {
			recentRequest.setQueryType("1");
		}

		TradeRequests.submitRequest(recentRequest, networkHandler);
		return true;
	}

}
