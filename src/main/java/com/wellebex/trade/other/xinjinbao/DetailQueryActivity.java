/*
 * Supplies the history query for a trade page: loadHistroy builds a fund share query limited by
 * the given start and end dates, and getGroup names "entrust_date" as the column used to group the
 * returned rows.
 */
package com.wellebex.trade.other.xinjinbao;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fund.FundShareQueryRequest;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class DetailQueryActivity extends BaseTradeComponent implements ITradeHistroy {

	
	public DetailQueryActivity(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket loadHistroy(String startDate, String endDate) {
		FundShareQueryRequest request=new FundShareQueryRequest();
		request.setStartDate(startDate);
		request.setEndDate(endDate);
		return request;
	}

	@Override
	public String getGroup() {
		return "entrust_date";
	}
	
}
