/*
 * Supplies the request for the ETF entrust list: onCreatePacket builds a new EntrustQueryRequest
 * with no fields set for the base trade component to send, and handleOtherEvent leaves every other
 * network event unhandled.
 */
package com.wellebex.winner.etffund.packet;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust2.EntrustQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class ETFEntrustQuery extends BaseTradeComponent implements ITradeList {

    public ETFEntrustQuery(AbstractTradePage page) {
        super(page);
    }

    @Override
    public BizDataPacket onCreatePacket() {
        return new EntrustQueryRequest();
    }

    @Override
    public void handleOtherEvent(INetworkEvent event) {

    }

}
