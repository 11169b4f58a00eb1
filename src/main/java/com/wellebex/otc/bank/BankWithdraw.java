/*
 * Cancels bank-product orders. A reply with function id 10352 is kept as a column-indexed result
 * set before the event goes on to the parent handler. withdraw then picks a row by index and sends
 * its prod_code, prodta_no and allot_no as the cancel request.
 */
package com.wellebex.otc.bank;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.business.TradeBusinessFactory;
import com.wellebex.winner.trade.biz.stock.withdraw.StockWithdrawBusiness;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.TypeName;

/**
 * 银行理财撤单请求
 */
public class BankWithdraw extends StockWithdrawBusiness {
    public BankWithdraw() {
        queryBusiness = TradeBusinessFactory.createQueryBusiness("");
    }

    @Override
    public TypeName handleEvent(INetworkEvent event) {
        if (10352 == event.getFunctionId()) {
            queryPacket = new ColumnIndexBusiness(event.getMessageBody());
        }
        return super.handleEvent(event);
    }

    @Override
    public void withdraw(Context context, int index, Handler handler) {
        // Moves the kept result set to the chosen row, so index must be a row that the last kept
        // reply contained.
        queryPacket.setIndex(index);
        String prodCode = queryPacket.getString("prod_code");
        String prodtaNo = queryPacket.getString("prodta_no");
        String allotNo = queryPacket.getString("allot_no");
        TradeRequests.requestWithdraw(prodCode, prodtaNo, allotNo, handler);
    }

}
