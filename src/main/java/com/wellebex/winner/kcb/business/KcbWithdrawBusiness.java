/*
 * Lists entrusts through KcbQueryBusiness and cancels one by its row. Replies with function id
 * 7724 are kept as a row-indexed packet. withdraw reads entrust_no and exchange_type from the
 * chosen row and sends a 7715 request, so a 7724 reply must arrive before withdraw is called.
 */
package com.wellebex.winner.kcb.business;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.kcb.factory.KcbBusinessFactory;
import com.wellebex.winner.trade.biz.stock.withdraw.StockWithdrawBusiness;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.factory.TradeRequests;

public class KcbWithdrawBusiness extends StockWithdrawBusiness {

	public KcbWithdrawBusiness() {
		queryBusiness = KcbBusinessFactory.createQueryBusiness("");
	}

	@Override
	public TypeName handleEvent(INetworkEvent event) {
		// 查委托
		if (7724 == event.getFunctionId()) {
			// Keeps the latest reply so that withdraw indexes into the same rows the list shows;
			// the parent still handles the event afterwards.
			queryPacket = new ColumnIndexBusiness(event.getMessageBody());
		}
		return super.handleEvent(event);
	}

	@Override
	public void withdraw(Context context, int entrust_index, Handler handler) {
		// entrust_index selects the row and must be within that reply's row count.
		queryPacket.setIndex(entrust_index);

		TradeBusiness packet = new TradeBusiness(103, 7715);
		packet.insertString("entrust_no", queryPacket.getString("entrust_no"));
		packet.insertString("exchange_type", queryPacket.getString("exchange_type"));
		TradeRequests.sendDefault(packet, handler);
	}

}
