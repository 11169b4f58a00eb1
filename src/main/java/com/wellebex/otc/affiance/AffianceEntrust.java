/*
 * Trade-list component whose query packet is a FundClientInfoQuery. The base component and page
 * send it and show the rows, and any other event is dropped by an empty handler.
 */
package com.wellebex.otc.affiance;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.product.FundClientInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/** 结盟委托 */
public class AffianceEntrust extends BaseTradeComponent implements
		ITradeList {

	public AffianceEntrust(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		return new FundClientInfoQuery();
	}

	/**
	 * Events routed here are ignored, so this list handles no extra function ids.
	 */
	@Override
	public void handleOtherEvent(INetworkEvent event) {
	}

}
