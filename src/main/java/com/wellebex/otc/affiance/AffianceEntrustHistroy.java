/*
 * History component that turns the date range chosen on the page into a DateRangeRequest. It also
 * names the column used to group the returned rows.
 */
package com.wellebex.otc.affiance;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.product.DateRangeRequest;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/** 结盟委托历史 */
public class AffianceEntrustHistroy extends BaseTradeComponent implements
		ITradeHistroy {

	public AffianceEntrustHistroy(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket loadHistroy(String startDate, String endDate) {
		// Both dates are passed on as given, with no format or order check, so null or reversed
		// ranges go out unchanged.
		DateRangeRequest req = new DateRangeRequest();
		req.setStartDate(startDate);
		req.setEndDate(endDate);
		return req;
	}

	@Override
	public String getGroup() {
		return "entrust_date";
	}

}
