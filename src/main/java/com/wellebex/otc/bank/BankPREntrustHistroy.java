/*
 * History component that builds an EntrustHistroyPacket for a date range and reports entrust_date
 * as its group column.
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.EntrustHistroyPacket;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 三方银行组件
 */
public class BankPREntrustHistroy extends BaseTradeComponent implements
		ITradeHistroy {

	public BankPREntrustHistroy(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket loadHistroy(String startdate, String enddate) {
		// Dates go into the packet exactly as passed; nothing here checks their format or that the
		// start comes before the end.
		EntrustHistroyPacket packet = new EntrustHistroyPacket();
		packet.setBeginDate(startdate);
		packet.setEndDate(enddate);
		return packet;
	}

	@Override
	public String getGroup() {
		return "entrust_date";
	}
}
