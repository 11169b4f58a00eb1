/*
 * Trade-list component that supplies a DefaultRequest as its query packet and ignores any other
 * network events. Sending the query and showing the rows are left to BaseTradeComponent and the
 * hosting page.
 */
package com.wellebex.otc.affiance;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.product.DefaultRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/** 结盟交割 */
public class AffianceDelivery extends BaseTradeComponent implements
		ITradeList {

	public AffianceDelivery(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		// Each call builds a new DefaultRequest, so callers never share one instance.
		return new DefaultRequest();
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {
	}

}
