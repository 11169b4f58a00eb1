/*
 * Query screen with a date range that sends a DateRangeQueryRequest with function id 788 through
 * TradeRequests.sendDateRangeRequest. On init, createDateSetListener reads the integer preference
 * margin_stockdebit_detail and hides the date row unless it is 1. sendQuery reads the preference
 * again and attaches the dates only in that same case, so the dates sent match the visible row
 * only while the preference is unchanged.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.DateRangeQueryRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class MarginContractQueryActivity extends TradeWithDateActivity {

	@Override
	protected void onSetContentView(Context context, ViewGroup mainContent) {
		super.onSetContentView(context, mainContent);
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());

	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// groupKey and functionId are set after super.onWellebexInitPage, so they replace the
		// parent's values.
		groupKey = "1-21-9-7-4";
		functionId = 788;
		if (!createDateSetListener()) {
			getTotalCount();
		}
	}

	private void getTotalCount() {
		ViewGroup group = (ViewGroup) findViewById(R.id.date_input);
		// GONE removes the row from the layout, but the edits are still read in sendQuery.
		group.setVisibility(View.GONE);
	}

	// whether the query is sent with a date range (config value 1)
	private boolean createDateSetListener() {
		int code = ConfigManager2.getInstance().getPreferences().getInt("margin_stockdebit_detail");
		// Only 1 returns true; 0 and any other value give false, which hides the dates and leaves
		// them out.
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
		String startDate = startDateEdit.getText().toString();
		String endDate = endDateEdit.getText().toString();
		DateRangeQueryRequest request = new DateRangeQueryRequest();
		if (createDateSetListener()) {
			request.setStartDate(startDate);
			// The start date goes in through setStartDate and is also inserted as the raw field
			// begin_date; the end date goes only through setEndDate.
			request.insertString("begin_date", startDate);
			request.setEndDate(endDate);
		}
		// 788 is set directly, matching the functionId set in onWellebexInitPage.
		request.setFunctionId(788);
		TradeRequests.sendDateRangeRequest(request, networkHandler);
		return true;
	}

}
