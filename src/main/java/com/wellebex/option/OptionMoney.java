/*
 * Supplies an ITradeMoney component whose only own behaviour is creating a new
 * EnableBalanceRequest in onCreatePacket; everything else is inherited from BaseTradeComponent.
 */
package com.wellebex.option;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.option.EnableBalanceRequest;
import com.wellebex.winner.trade.inter.ITradeMoney;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 期权出入金功能
 *
 */
public class OptionMoney extends BaseTradeComponent implements ITradeMoney {

	public OptionMoney(AbstractTradePage tradePage) {
		super(tradePage);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		return new EnableBalanceRequest();
	}
}
