/*
 * Query screen with a date range that sends function 412 through TradeRequests.sendDecorated,
 * carrying start_date and end_date taken from the two date edits. It sets emptyMessage from a
 * string resource.
 */
package com.wellebex.trade.general.securitiesmargin;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class MarginFundFlowActivity extends TradeWithDateActivity {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Both values are set after super.onWellebexInitPage, so they replace the parent's.
		emptyMessage = getString(R.string.hs_tg_no_flow_record);
		functionId = 412;
	}

	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		String startDate = startDateEdit.getText().toString();
		String endDate = endDateEdit.getText().toString();

		// Both dates are always sent here, with no config switch. The request uses functionId 412
		// from onWellebexInitPage.
		ColumnIndexBusiness request = new ColumnIndexBusiness(112, functionId);
		// The field names here are start_date and end_date, not the begin_date used by the other
		// margin queries.
		request.insertString("start_date", startDate);
		request.insertString("end_date", endDate);
		TradeRequests.sendDecorated(request, networkHandler, true);
		return true;
	}
}
