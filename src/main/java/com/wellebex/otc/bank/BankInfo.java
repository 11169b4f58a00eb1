/*
 * Read-only list component whose data comes from the BankInfoPacket built in onCreatePacket. It
 * adds no row action, and handleOtherEvent ignores every event it receives.
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankInfoPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 三方银行
 */
public class BankInfo extends BaseTradeComponent implements ITradeList {

	public BankInfo(AbstractTradePage page) {
		super(page);
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}
	
	@Override
	public BizDataPacket onCreatePacket() {
		return new BankInfoPacket();
	}


}
