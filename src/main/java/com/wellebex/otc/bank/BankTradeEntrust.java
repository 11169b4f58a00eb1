/*
 * Supplies the request for the entrust list: onCreatePacket returns a new EntrustListPacket on
 * each call. handleOtherEvent has an empty body, so any event routed to it is dropped.
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance.EntrustListPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 银行理财-委托查询
 */

public class BankTradeEntrust extends BaseTradeComponent implements ITradeList {

    public BankTradeEntrust(AbstractTradePage page) {
        super(page);
    }

    @Override
    public BizDataPacket onCreatePacket() {
        return new EntrustListPacket();
    }

    @Override
    public void handleOtherEvent(INetworkEvent event) {

    }

}
