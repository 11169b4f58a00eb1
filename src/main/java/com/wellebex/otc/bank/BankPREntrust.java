/*
 * List component whose rows come from a BankPRPacket, the same packet type BankPRWithdraw lists.
 * handleOtherEvent ignores every event it receives.
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankPRPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 三方银行
 */
public class BankPREntrust extends BaseTradeComponent implements ITradeList {

	public BankPREntrust(AbstractTradePage page) {
		super(page);
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}
	
	@Override
	public BizDataPacket onCreatePacket() {
		return new BankPRPacket();
	}
}
