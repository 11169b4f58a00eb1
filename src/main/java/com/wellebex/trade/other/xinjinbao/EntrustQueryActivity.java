/*
 * Supplies the packet for a trade list page: onCreatePacket builds a client account request with
 * "ofund_type" set to "m". handleOtherEvent has an empty body, so replies routed there are
 * ignored.
 */
package com.wellebex.trade.other.xinjinbao;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fund.ClientAccountRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class EntrustQueryActivity extends BaseTradeComponent implements ITradeList {
	
	public EntrustQueryActivity(AbstractTradePage page) {
		super(page);

	}

	@Override
	public BizDataPacket onCreatePacket() {
		ClientAccountRequest request=new ClientAccountRequest();
		request.insertString("ofund_type", "m");
		return request;
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}

}
