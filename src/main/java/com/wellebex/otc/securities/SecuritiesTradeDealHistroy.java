/*
 * Builds the date-range history query for deals. It uses DateRangeRequest when the trade_otc_aisle
 * preference equals "ifs" and PeriodSetRequest otherwise. getGroup names init_date as the column
 * the page groups history rows by.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.entrust.DateRangeRequest;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade3.PeriodSetRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class SecuritiesTradeDealHistroy extends BaseTradeComponent implements
		ITradeHistroy {

	public SecuritiesTradeDealHistroy(AbstractTradePage tradePage) {
		super(tradePage);
	}

	@Override
	public BizDataPacket loadHistroy(String beginDate, String endDate) {
		// Read on each call. Both branches copy the same begin and end dates unchanged; only the
		// packet class differs.
		if (ConfigManager2.getInstance().getPreferences()
				.getString("trade_otc_aisle").equals("ifs")) {
			DateRangeRequest packet = new DateRangeRequest();
			packet.setBeginDate(beginDate);
			packet.setEndDate(endDate);
			return packet;
		} else {
			PeriodSetRequest packet = new PeriodSetRequest();
			packet.setBeginDate(beginDate);
			packet.setEndDate(endDate);
			return packet;
		}
	}

	@Override
	public String getGroup() {
		// Rows are grouped by init_date, the same column the deal history uses.
		return "init_date";
	}
}
