/*
 * A trade page component whose list packet is a ColumnIndexBusiness built from 103 and 7737. It
 * ignores every other network event.
 */
package com.wellebex.trade.other.baojiahuigou;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 提前购回 未平仓合约查询
 * 
 */
public class UnfinishCashBusiness extends BaseTradeComponent implements ITradeList {
	public UnfinishCashBusiness(AbstractTradePage abstractTradePage) {
		super(abstractTradePage);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		return new ColumnIndexBusiness(103, 7737);
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {
	}
}
