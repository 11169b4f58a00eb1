/*
 * Supplies an ITradeList component that creates a new FundExchangeTypeRequest as its packet and
 * ignores other network events; listing and display come from BaseTradeComponent and the page.
 */
package com.wellebex.option;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.option.FundExchangeTypeRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class OptionTodayDeal extends BaseTradeComponent implements ITradeList {
	public OptionTodayDeal(AbstractTradePage tradePage) {
		super(tradePage);
	}
	
	@Override
	public BizDataPacket onCreatePacket() {
		return new FundExchangeTypeRequest();
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}
}
