/*
 * Trade list component whose request packet is a fresh CompactDetailQuery; it ignores all other
 * network events.
 */
package com.wellebex.trade.other.refinance.loan;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.credit.request.CompactDetailQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class LoanContractBusiness extends BaseTradeComponent implements ITradeList {

	public LoanContractBusiness(AbstractTradePage tradeActivity) {
		super(tradeActivity);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		// A new packet is built on every call, so no request state carries over between loads.
		return new CompactDetailQuery();
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {
	}
}
