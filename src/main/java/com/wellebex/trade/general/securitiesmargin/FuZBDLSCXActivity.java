/*
 * Query screen that sends a FundAccountExchange through TradeRequests.sendDebtQuery, with
 * functionId set to 728. Both onWellebexInitPage and sendQuery read the boolean preference
 * margin_credit_debt_ishistory. When it is true, the date row stays visible and the two dates go
 * out as begin_date and end_date. When it is false, the row is hidden and the query carries no
 * dates.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.FundAccountExchange;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 负债流水查询
 */
public class FuZBDLSCXActivity extends TradeWithDateActivity {

	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		String startDate = startDateEdit.getText().toString();
		String endDate = endDateEdit.getText().toString();
		FundAccountExchange item = new FundAccountExchange();
		// The preference is read on each send, not cached from init.
		if (ConfigManager2.getInstance().getPreferences()
				.getBoolean("margin_credit_debt_ishistory")) {
			item.insertString("begin_date", startDate);
			item.insertString("end_date", endDate);
		}
		TradeRequests.sendDebtQuery(item, networkHandler);
		return true;
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 728;
		boolean ishistory = ConfigManager2.getInstance().getPreferences()
				.getBoolean("margin_credit_debt_ishistory");
		if (!ishistory) {
			// Hides the date row when dates will not be sent, matching the check in sendQuery.
			getTotalCount();
		}
	}

	private void getTotalCount() {
		ViewGroup group = (ViewGroup) findViewById(R.id.date_input);
		group.setVisibility(View.GONE);
	}

	@Override
	public CharSequence getCustomeTitle() {
		return getResources().getString(R.string.rr_fzbdls);
	}

}
