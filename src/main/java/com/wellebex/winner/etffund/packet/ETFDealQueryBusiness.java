/*
 * Supplies the list request for an ETF trade page: the base trade component gets its packet from
 * onCreatePacket, which returns a new ClientFundRequest on each call, and handleOtherEvent leaves
 * other network events unhandled.
 */
package com.wellebex.winner.etffund.packet;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade2.ClientFundRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * <p>
 * 功能描述:基金成交查询
 * </p>
 */
public class ETFDealQueryBusiness extends BaseTradeComponent implements ITradeList {

	public ETFDealQueryBusiness(AbstractTradePage page) {
		super(page);

	}

	@Override
	public BizDataPacket onCreatePacket() {
		return new ClientFundRequest();
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}

}
