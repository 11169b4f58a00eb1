/*
 * Builds the deal-history query for a date range: loadHistroy puts both bounds, passed through
 * unchanged, on a new DealHistoryPacket, and getGroup returns "init_date" as the group key.
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance.DealHistoryPacket;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class BankTradeDealHistroy extends BaseTradeComponent implements ITradeHistroy {

	public BankTradeDealHistroy(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket loadHistroy(String startData, String endData) {
		DealHistoryPacket mDealHistoryPacket = new DealHistoryPacket();
		mDealHistoryPacket.setStartDate(startData);
		mDealHistoryPacket.setEndDate(endData);
		return mDealHistoryPacket;
	}

	@Override
	public String getGroup() {
		return "init_date";
	}

}
