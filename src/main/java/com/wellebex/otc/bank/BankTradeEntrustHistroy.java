/*
 * Builds the entrust-history query for a date range: loadHistroy copies the start and end strings
 * unchanged onto a new EntrustHistoryPacket. getGroup returns "entrust_date" as the group key,
 * where the deal-history page uses "init_date".
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance.EntrustHistoryPacket;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class BankTradeEntrustHistroy extends BaseTradeComponent  implements ITradeHistroy {

	public BankTradeEntrustHistroy(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket loadHistroy(String startData, String endData) {
		EntrustHistoryPacket mEntrustHistoryPacket = new EntrustHistoryPacket();
		mEntrustHistoryPacket.setStartDate(startData);
		mEntrustHistoryPacket.setEndDate(endData);
		return mEntrustHistoryPacket;
	}

	@Override
	public String getGroup() {
		return "entrust_date";
	}

}
