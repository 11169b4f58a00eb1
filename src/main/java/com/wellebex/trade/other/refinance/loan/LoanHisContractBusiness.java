/*
 * History component that turns a begin and end date into a DateRangeQuery and groups the returned
 * rows by the init_date field.
 */
package com.wellebex.trade.other.refinance.loan;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.credit.request.DateRangeQuery;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class LoanHisContractBusiness extends BaseTradeComponent implements
		ITradeHistroy {

	public LoanHisContractBusiness(AbstractTradePage tradeActivity) {
		super(tradeActivity);
	}

	@Override
	public BizDataPacket loadHistroy(String beginDate, String endDate) {
		// Both dates are passed through as given, with no check of format or order.
		DateRangeQuery request = new DateRangeQuery();
		request.setBeginDate(beginDate);
		request.setEndDate(endDate);
		return request;
	}

	@Override
	public String getGroup() {

		// Rows are grouped under this field name.
		return "init_date";
	}

}
