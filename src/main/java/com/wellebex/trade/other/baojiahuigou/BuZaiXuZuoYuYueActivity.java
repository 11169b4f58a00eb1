/*
 * Configures the inherited query screen for function 7727 with a per-row button, and replaces its
 * data request with the reservation query.
 */
package com.wellebex.trade.other.baojiahuigou;

import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 存量券报价回购：投资者预约回购不再险作预约操作
 */
public class BuZaiXuZuoYuYueActivity extends TDEntrustQueryActivity {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 7727;
		useButtonView = true;
		groupKey = "1-21-11-16";
		
		//预约
		Map<Integer, String> buttonMap = new HashMap<Integer, String>(4); 
		// Only operation type 3 gets a button, labelled by getButtonName.
		buttonMap.put(3, getButtonName());

		super.setOperationTypeButtonName(buttonMap);
	}

	
	@Override
	protected boolean requestData() {
		TradeRequests.sendReservationQuery(networkHandler);
		return true;
	}


	@Override
	public String getButtonName() {
		return "\u9884\u7ea6";
	}
}
