/*
 * Query screen with a date range that sends a HistoryQueryRequest with function id 777. The
 * inherited date screen handles the reply. On init, createDateSetListener reads the integer
 * preference margin_moneydebit_detail, and the date row stays visible only when it is 1. sendQuery
 * reads the same preference again on every call. The dates sent therefore match the visible row
 * only while the preference does not change.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.HistoryQueryRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class FinaceContractQueryActivity extends TradeWithDateActivity {

	@Override
	protected void onSetContentView(Context context, ViewGroup mainContent) {
		super.onSetContentView(context, mainContent);
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// groupKey and functionId are assigned after super.onWellebexInitPage, so they replace
		// whatever the parent set.
		groupKey = "1-21-9-7-3";
		functionId = 777;
		if (!createDateSetListener()) {
			hideDateInput();
		}
	}

	private void hideDateInput() {
		ViewGroup container = (ViewGroup) findViewById(R.id.date_input);
		// GONE takes the row out of the layout as well as hiding it; the edits stay in the
		// activity and sendQuery can still read them.
		container.setVisibility(View.GONE);
	}

	// whether the query is sent with a date range (config value 1)
	private boolean createDateSetListener() {
		int code = ConfigManager2.getInstance().getPreferences().getInt("margin_moneydebit_detail");
		// Only the value 1 returns true; 0 and any other value both give false, so the dates are
		// then hidden and not sent.
		if (code == 1) {
			return true;
		} else if (code == 0) {
			return false;
		} else {
			return false;
		}
	}

	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		// Both texts are read before the check; when the preference is not 1 they are simply left
		// out of the request.
		String startDate = startDateEdit.getText().toString();
		String endDate = endDateEdit.getText().toString();
		HistoryQueryRequest request = new HistoryQueryRequest();
		if (createDateSetListener()) {
			request.setStartDate(startDate);
			request.setEndDate(endDate);
		}
		// This request sets 777 directly instead of reading functionId. onWellebexInitPage sets
		// functionId to the same value.
		request.setFunctionId(777);
		TradeRequests.sendRequest(request, networkHandler);
		return true;
	}

}
