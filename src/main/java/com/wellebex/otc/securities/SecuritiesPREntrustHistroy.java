/*
 * Builds the date-range query for reservation application history, choosing the packet type by the
 * trade_otc_aisle channel. Both packet types carry the same begin and end dates.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.DateRangeQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade3.PeriodFundQuery;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 预约申请-日期段查询
 */
public class SecuritiesPREntrustHistroy extends BaseTradeComponent implements ITradeHistroy {

	public SecuritiesPREntrustHistroy(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket loadHistroy(String beginTime, String endTime) {
		// 分渠道：ifs与其他。

		String otcAisle = ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle");

		// "ifs" uses DateRangeQueryRequest and every other channel uses PeriodFundQuery. In both
		// cases the begin and end strings are passed through unchanged.
		if (otcAisle.equals("ifs")) {
			DateRangeQueryRequest request = new DateRangeQueryRequest();
			request.setBeginDate(beginTime);
			request.setEndDate(endTime);
			return request;
		} else {
			PeriodFundQuery request = new PeriodFundQuery();
			request.setBeginDate(beginTime);
			request.setEndDate(endTime);
			return request;
		}

	}

	@Override
	public String getGroup() {
		// Names entrust_date as the field the history list groups its rows by.
		return "entrust_date";
	}

}
