/*
 * Trade list component whose only work is supplying an ExerciseInfoQuery packet as its request; it
 * ignores every other network event.
 */
package com.wellebex.option;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.option.ExerciseInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class OptionContractHold extends BaseTradeComponent implements ITradeList{

	public OptionContractHold(AbstractTradePage page) {
		super(page);
	}

	/**
	 * Builds a fresh packet with no fields set on each call.
	 */
	@Override
	public BizDataPacket onCreatePacket() {
		return new ExerciseInfoQuery();
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {
		
		
	}

}
