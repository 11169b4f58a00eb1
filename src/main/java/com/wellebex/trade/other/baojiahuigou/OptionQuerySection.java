/*
 * Trade-page component whose list request is a BizDataPacket for 103/28427, and which does nothing
 * in handleOtherEvent.
 */
package com.wellebex.trade.other.baojiahuigou;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 个股期权行情
 */
public class OptionQuerySection extends BaseTradeComponent implements ITradeList {

	public OptionQuerySection(AbstractTradePage tradePage) {
		super(tradePage);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		return new BizDataPacket(103, 28427);
	}

	/**
	 * Left empty, so any event passed here is ignored.
	 */
	@Override
	public void handleOtherEvent(INetworkEvent pocket) {
		
	}
}
