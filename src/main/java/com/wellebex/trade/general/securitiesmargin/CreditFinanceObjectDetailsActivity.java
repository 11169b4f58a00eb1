/*
 * Lists margin target details under function 720 through the date-range base class. A preference
 * decides whether the date row is shown and whether sendQuery puts start and end dates into the
 * history request; the request is sent through the shared networkHandler.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.HistoryQueryRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 融资融券标的明细
 */
public class CreditFinanceObjectDetailsActivity extends TradeWithDateActivity {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		groupKey = "1-21-9-2-5";
		functionId = 720;
		// The date row is hidden once at init when the preference is not 1.
		if (!isDateQueryEnabled()) {
			hideDateInput();
		}
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup mianlayout) {
		View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
	}

	private void hideDateInput() {
		ViewGroup dateInput = (ViewGroup) findViewById(R.id.date_input);
		dateInput.setVisibility(View.GONE);
	}

	/**
	 * True only when the int preference is exactly 1; 0 and any other value give false.
	 */
	private boolean isDateQueryEnabled() {
		int isEnabledDate = 0;
		int result = ConfigManager2.getInstance().getPreferences()
				.getInt("margin_moneydebit_detail");
		if (result == 1) {
			isEnabledDate = 1;
		} else if (result == 0) {
			isEnabledDate = 0;
		}
		if (isEnabledDate == 1) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		String startDate = startDateEdit.getText().toString();
		String endDate = endDateEdit.getText().toString();
		HistoryQueryRequest request = new HistoryQueryRequest();
		// The preference is read again on each query, and dates are left out of the request when
		// it is not 1, even though the date fields are still read.
		if (isDateQueryEnabled()) {
			request.setStartDate(startDate);
			request.setEndDate(endDate);
		}
		TradeRequests.sendDefault(request, networkHandler);
		return true;
	}
}
