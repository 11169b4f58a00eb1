/*
 * History component for the Javadoc's historical deals: it wraps a begin and end date in a
 * DateRangeRequest and groups the rows by init_date.
 */
package com.wellebex.trade.other.refinance.loan;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.credit.request.DateRangeRequest;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 
 * 描述     : 转融券历史成交
 */
public class LoanHisDealBusiness extends BaseTradeComponent implements ITradeHistroy {

    public LoanHisDealBusiness(AbstractTradePage tradeActivity) {
        super(tradeActivity);
    }

    @Override
    public BizDataPacket loadHistroy(String beginDate,String endDate) {
        // Dates go through unchanged; a new request object is built for each load.
        DateRangeRequest request = new DateRangeRequest();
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
