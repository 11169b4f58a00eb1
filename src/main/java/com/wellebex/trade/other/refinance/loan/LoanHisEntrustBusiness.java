/*
 * History component for the Javadoc's historical entrusts: it wraps a begin and end date in a
 * PeriodQuery and groups the rows by init_date.
 */
package com.wellebex.trade.other.refinance.loan;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.credit.request.PeriodQuery;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 描述     : 转融券历史委托
 */
public class LoanHisEntrustBusiness extends BaseTradeComponent implements ITradeHistroy {

    public LoanHisEntrustBusiness(AbstractTradePage tradeActivity) {
        super(tradeActivity);
    }

    @Override
    public BizDataPacket loadHistroy(String beginDate,String endDate) {
        // Dates go through unchanged; a new request object is built for each load.
        PeriodQuery request = new PeriodQuery();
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
