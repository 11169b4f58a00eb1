/*
 * History query screen over a date range. Rows come from function 7750 and are grouped by their
 * entrust_date value.
 */
package com.wellebex.trade.other.baojiahuigou;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.h.transfer.HistoryQueryRequest;
import com.wellebex.winner.trade.adapter.GroupedAdapter;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 历史委托查询
 */
public class HistoryEntrustQueryActivity extends TradeWithDateActivity {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		groupKey = "1-21-11-9";
		functionId = 7750;
		dateField = null;

		// Rows that share an entrust_date value fall into the same group.
		groupListener = new GroupedAdapter.OnGroup() {
			@Override
			public String getGroupField(BizDataPacket dataSet) {
				return dataSet.getString("entrust_date");
			}
		};
		
	}

	@Override
	protected boolean sendQuery() {
		showProgressDialog();
		// The dates are sent exactly as typed in the two edit fields; nothing here checks their
		// format or order.
		String startDate = startDateEdit.getText().toString();
		String endDate = endDateEdit.getText().toString();
		HistoryQueryRequest packet = new HistoryQueryRequest();
		packet.setBeginDate(startDate);
		packet.setEndDate(endDate);
		// The reply goes to the inherited networkHandler, and true is returned once the request is
		// sent.
		TradeRequests.sendDecorated(packet, networkHandler,true);
		return true;
	}

}
