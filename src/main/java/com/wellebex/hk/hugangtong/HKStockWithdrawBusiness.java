/*
 * Withdraws orders for exchange type "G". The constructor takes its query business from the
 * factory, and handleEvent caches each 7768 reply as a column-indexed packet. withdraw reads the
 * entrust number from that cached packet's row and sends it, so a 7768 reply must have arrived
 * before withdraw is called.
 */
package com.wellebex.hk.hugangtong;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.request2.EntrustNoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.hk.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.biz.stock.withdraw.StockWithdrawBusiness;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.TypeName;

public class HKStockWithdrawBusiness extends StockWithdrawBusiness{

	public HKStockWithdrawBusiness() {
		this.queryBusiness = TradeBusinessFactory.createQueryBusiness("1-21-39-3");
    }
	
	@Override
	public TypeName handleEvent(INetworkEvent event) {
        int funcId = event.getFunctionId();
        if (7768 == funcId) {//委托查询
            // Only 7768 replies replace the cached packet, but every event, matched or not, is
            // still passed to the superclass handler.
            this.queryPacket = new ColumnIndexBusiness(event.getMessageBody());
        }
		return super.handleEvent(event);
	}
	
	@Override
	public void withdraw(Context context, int position, Handler handler) {
		// The entrust number comes from queryPacket's row at position.
		this.queryPacket.setIndex(position);
		EntrustNoRequest request  = new EntrustNoRequest();
		request.setExchangeType("G");
		request.setEntrustNo(this.queryPacket.getString("entrust_no"));
		// The reply to this withdraw request is delivered to the caller's handler, not to
		// handleEvent here.
		TradeRequests.sendDefault(request, handler);
	}

}
