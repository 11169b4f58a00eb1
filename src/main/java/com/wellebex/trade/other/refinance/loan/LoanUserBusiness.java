/*
 * List component whose request packet is a new FundClientQuery; it ignores all other network
 * events.
 */
package com.wellebex.trade.other.refinance.loan;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.credit.request.FundClientQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class LoanUserBusiness extends BaseTradeComponent implements ITradeList {

    public LoanUserBusiness(AbstractTradePage tradeActivity) {
        super(tradeActivity);
    }

    @Override
    public BizDataPacket onCreatePacket() {
        // A fresh packet is built on each call, so no state carries over between loads.
        return new FundClientQuery();
    }

    @Override
    public void handleOtherEvent(INetworkEvent event) {
    }
}
