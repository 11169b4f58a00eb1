/*
 * Supplies an ITradeList component: onCreatePacket creates a new FundExchangeRequest on each call,
 * and handleOtherEvent ignores every event passed to it, leaving the rest to BaseTradeComponent.
 */
package com.wellebex.option;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.option.FundExchangeRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 当日委托
 * 
 */
public class OptionTodayEntrust extends BaseTradeComponent implements ITradeList{

    public OptionTodayEntrust(AbstractTradePage tradePage) {
        super(tradePage);
    }

    @Override
    public BizDataPacket onCreatePacket() {
        return new FundExchangeRequest();
    }

    @Override
    public void handleOtherEvent(INetworkEvent event) {

    }

}
