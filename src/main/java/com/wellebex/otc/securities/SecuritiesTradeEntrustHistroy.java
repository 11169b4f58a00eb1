/*
 * Builds the date-range history query for entrusts. It uses DateRangeCancelRequest when the
 * trade_otc_aisle preference equals "ifs" and PeriodQuery otherwise. getGroup groups the rows by
 * entrust_date rather than by the init_date used for deals.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.entrust.DateRangeCancelRequest;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade3.PeriodQuery;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class SecuritiesTradeEntrustHistroy extends BaseTradeComponent implements ITradeHistroy {

	public SecuritiesTradeEntrustHistroy(AbstractTradePage tradePage) {
		super(tradePage);

	}

	@Override
	public BizDataPacket loadHistroy(String beginDate, String endDate) {
		// Read on each call. Both packets get the caller's begin and end dates unchanged; only the
		// class differs.
		if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
			DateRangeCancelRequest packet = new DateRangeCancelRequest();
			packet.setBeginDate(beginDate);
			packet.setEndDate(endDate);
			return packet;
		} else {
			PeriodQuery packet = new PeriodQuery();
			packet.setBeginDate(beginDate);
			packet.setEndDate(endDate);
			return packet;
		}
	}

	@Override
	public String getGroup() {
		// Groups history rows by entrust_date, unlike the init_date grouping used by the deal
		// history.
		return "entrust_date";
	}
}
