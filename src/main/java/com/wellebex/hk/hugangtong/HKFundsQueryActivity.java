/*
 * Requests the fund balance only when lastResponse is empty, with the exchange type picked from
 * the activity id.
 */
package com.wellebex.hk.hugangtong;

import com.wellebex.armo.sdk.common.busi.trade.request2.BalanceQueryRequest;
import com.wellebex.winner.trade.biz.stock.STMoneyActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 资金查询
 */
public class HKFundsQueryActivity extends STMoneyActivity {
	@Override
	protected boolean requestData() {
		if (null != lastResponse)
			return false;

		showProgressDialog();
		functionId = 7767;
		String activityId = getActivityId();
		BalanceQueryRequest balanceQueryRequest = new BalanceQueryRequest();
		// Any other activity id leaves the exchange type unset on the request.
		if ("1-21-39-8".equals(activityId)) {
			balanceQueryRequest.setExchangeType("G");
		} else if ("1-21-58-7".equals(activityId)) {
            balanceQueryRequest.setExchangeType("S");
		}

		TradeRequests.sendDecorated(balanceQueryRequest, networkHandler , true);
		return true;
	}
}
