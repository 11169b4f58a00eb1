/*
 * Supplies the list request for the ETF cash deal page: onCreatePacket returns a new
 * QueryClientRequest with its query type set to "1". Other network events are left unhandled.
 */
package com.wellebex.winner.etffund.packet;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade2.QueryClientRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class ETFMoneyDealQueryBusiness extends
		BaseTradeComponent implements ITradeList {

	public ETFMoneyDealQueryBusiness(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		QueryClientRequest request = new QueryClientRequest();
		// The same query type, "1", is set by the cash entrust query.
		request.setQueryType("1");
		return request;
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {
	}

}
