/*
 * List component for the Javadoc's same-day entrusts; its request packet is a new ActionInRequest,
 * and it ignores all other network events.
 */
package com.wellebex.trade.other.refinance.loan;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.credit.request.ActionInRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 
 * 描述     : 转融券当日委托
 */
public class LoanTodayEntrustBusiness extends BaseTradeComponent implements ITradeList {

    public LoanTodayEntrustBusiness(AbstractTradePage tradeActivity) {
        super(tradeActivity);
    }

    @Override
    public BizDataPacket onCreatePacket() {
        // A fresh packet is built on each call, so no state carries over between loads.
        return new ActionInRequest();
    }

    @Override
    public void handleOtherEvent(INetworkEvent event) {
    }

}
