/*
 * Queries repaid securities over a date range. onWellebexInitPage sets the group key and function
 * id 706. It hides the date row unless "margin_stockdebit_detail" is 1. sendQuery checks the
 * preference again and adds the dates only in that case, then submits a DateRangeQueryRequest. It
 * sets no query type, unlike the finished-details page that uses the same key and function id.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.DateRangeQueryRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 偿还证券查询
 * 
 */
public class CreditStocksObjectDetailsActivity extends TradeWithDateActivity {
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		groupKey = "1-21-9-3-5";
		functionId = 706;
		// The date row stays visible only when the preference is 1.
		if (!createDateSetListener()) {
			getTotalCount();
		}
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
	}

	// 隐藏日期输入栏
	private void getTotalCount() {

		ViewGroup notSupportDateLayout = (ViewGroup) findViewById(R.id.date_input);
		notSupportDateLayout.setVisibility(View.GONE);
	}

	// 配置为1时支持按日期查询
	private boolean createDateSetListener() {
		// Only 1 enables dates. A value of 0 and any other value return false.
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
		// The start date is set twice, through setStartDate and as the raw "begin_date" field. The
		// end date is set only through its setter.
		if (createDateSetListener()) {
			recentRequest.setStartDate(beginDateValue);
			recentRequest.insertString("begin_date", beginDateValue);
			recentRequest.setEndDate(endDateValue);
		}

		TradeRequests.submitRequest(recentRequest, networkHandler);
		return true;
	}
}
