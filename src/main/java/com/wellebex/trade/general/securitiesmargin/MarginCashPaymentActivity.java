/*
 * Query screen that sends a FundAccountExchange through TradeRequests.sendDebtQuery with
 * en_business_flag fixed to "31014", with functionId set to 728. sendQuery adds begin_date and
 * end_date only when the boolean preference margin_credit_debt_ishistory is true. The flag goes
 * into every request whatever the preference says.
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
 * 现金还款流水查询
 */
public class MarginCashPaymentActivity extends TradeWithDateActivity {

	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		String startDate = startDateEdit.getText().toString();
		String endDate = endDateEdit.getText().toString();
		FundAccountExchange item = new FundAccountExchange();
		boolean ishistory = ConfigManager2.getInstance().getPreferences()
				.getBoolean("margin_credit_debt_ishistory");
		// The preference is read again here rather than taken from init, so a change takes effect
		// on the next send.
		if (ishistory) {
			item.insertString("begin_date", startDate);
			item.insertString("end_date", endDate);
		}
		// Added after the optional dates, so it is present with or without a date range.
		item.insertString("en_business_flag", "31014");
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
			getTotalCount();
		}
		// This runs after the ishistory check on every init, so dateInputLayout ends up GONE
		// whatever the preference; sendQuery still sends the edit texts when ishistory is true.
		dateInputLayout.setVisibility(View.GONE);
	}

	private void getTotalCount() {
		ViewGroup group = (ViewGroup) findViewById(R.id.date_input);
	}

	@Override
	public CharSequence getCustomeTitle() {
		return getResources().getString(R.string.rr_cash_payment);
	}

}
