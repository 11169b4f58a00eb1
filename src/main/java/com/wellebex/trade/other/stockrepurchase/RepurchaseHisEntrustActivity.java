/*
 * Queries historical repurchase entrusts (function id 7795) between the dates in the two date
 * boxes. The function id is set in the constructor, before page setup runs. sendQuery puts the box
 * text straight into start_date and end_date, with no check, and always returns true.
 */
package com.wellebex.trade.other.stockrepurchase;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class RepurchaseHisEntrustActivity extends TradeWithDateActivity {
	
	public RepurchaseHisEntrustActivity(){
		functionId = 7795;
	}
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		emptyMessage = "";
	}
	
	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		String start = startDateEdit.getText().toString();
		String end = endDateEdit.getText().toString();
        ColumnIndexBusiness request = new ColumnIndexBusiness(103, functionId);
        request.insertString("start_date", start);
        request.insertString("end_date", end);
		TradeRequests.sendB(request, networkHandler);
		return true;
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return "";
	}
}
