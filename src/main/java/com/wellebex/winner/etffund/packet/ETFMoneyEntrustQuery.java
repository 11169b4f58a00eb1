/*
 * Supplies the list request for the ETF cash entrust page: onCreatePacket builds an
 * ActionQueryRequest with action-in "0" and query type "1", the same query type the cash deal
 * query uses. Other network events are left unhandled.
 */
package com.wellebex.winner.etffund.packet;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade2.ActionQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class ETFMoneyEntrustQuery extends BaseTradeComponent implements
		ITradeList {

	public ETFMoneyEntrustQuery(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		ActionQueryRequest request = new ActionQueryRequest();
		request.setActionIn("0");
		request.setQueryType("1");
		return request;
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {
	}

}
