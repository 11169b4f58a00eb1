/*
 * Cancels one selected order by its entrust number. The constructor picks the query business keyed
 * "1-21-58-3". handleEvent caches each function 7768 reply as a row-addressable packet before
 * handing the event to the parent. withdraw then reads the chosen row from that cache and sends an
 * EntrustNoRequest through TradeRequests.
 */
package com.wellebex.hk.shengangtong;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.request2.EntrustNoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.hk.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.biz.stock.withdraw.StockWithdrawBusiness;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.TypeName;

public class SHStockFastWithdrawBusiness extends StockWithdrawBusiness {

    public SHStockFastWithdrawBusiness() {
        queryBusiness = TradeBusinessFactory.createQueryBusiness("1-21-58-3");
    }

    @Override
    public TypeName handleEvent(INetworkEvent event) {
        // Only 7768 replies replace the cached rows, and every event, matching or not, still goes
        // on to the parent handler.
        if (7768 == event.getFunctionId()) {
            queryPacket = new ColumnIndexBusiness(event.getMessageBody());
        }
        return super.handleEvent(event);
    }

    @Override
    public void withdraw(Context context, int id, Handler handler) {
        // queryPacket is the last 7768 reply; id is the selected row, positioned before reading.
        queryPacket.setIndex(id);
        EntrustNoRequest packet = new EntrustNoRequest();
        packet.setExchangeType("S");
        packet.setEntrustNo(queryPacket.getString("entrust_no"));
        // The reply is delivered to the caller's handler, not to handleEvent here.
        TradeRequests.sendDefault(packet, handler);
    }
}
