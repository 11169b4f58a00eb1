/*
 * List component that queries with a ProdEndDateQuery. AffianceSubscription and AffianceOpen parse
 * their function id 8100 replies with this same packet type. Any other event is ignored.
 */
package com.wellebex.otc.affiance;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.product.ProdEndDateQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/** 结盟信息 */
public class AffianceInfo extends BaseTradeComponent implements ITradeList {

	public AffianceInfo(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		return new ProdEndDateQuery();
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {
	}

}
