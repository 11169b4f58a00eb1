/*
 * Builds the request for the delivery history list over a date range chosen by the caller. The
 * packet type depends on whether the trade_otc_aisle preference equals "ifs", and results are
 * grouped by the init_date column.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.DateRangeSubmitRequest;
import com.wellebex.armo.sdk.common.busi.trade3.PeriodSetQuery;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class SecuritiesDeliveryHistroy extends BaseTradeComponent implements ITradeHistroy {

	

	public SecuritiesDeliveryHistroy(AbstractTradePage component) {
		super(component);
	}

	@Override
	public BizDataPacket loadHistroy(String start, String end) {
		// Both branches copy start and end unchanged; only the packet class differs.
		if(ConfigManager2.getInstance().getPreferences()
				.getString("trade_otc_aisle").equals("ifs")){
			DateRangeSubmitRequest dateRangeSubmitRequest = new DateRangeSubmitRequest();
			dateRangeSubmitRequest.setBeginDate(start);
			dateRangeSubmitRequest.setEndDate(end);
			return dateRangeSubmitRequest;
		}

		PeriodSetQuery periodSetQuery = new PeriodSetQuery();
		periodSetQuery.setBeginDate(start);
		periodSetQuery.setEndDate(end);
		return periodSetQuery;
	}

	@Override
	public String getGroup() {
		// Rows are grouped by this column.
		return "init_date";
	}
}
