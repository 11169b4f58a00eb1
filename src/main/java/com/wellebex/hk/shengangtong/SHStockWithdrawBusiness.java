/*
 * Sends a cancel request for one selected order. The constructor picks the query business keyed
 * "1-21-58-32". handleEvent caches each function 9976 reply, the function built by
 * SHStockWithdrawQuery, as row data. withdraw copies fields from the chosen row into an
 * EntrustCancelRequest. How many fields it copies depends on the stored "counter_type" preference.
 */
package com.wellebex.hk.shengangtong;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.request2.EntrustCancelRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hk.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.biz.stock.withdraw.StockWithdrawBusiness;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.TypeName;

public class SHStockWithdrawBusiness extends StockWithdrawBusiness {

    public SHStockWithdrawBusiness() {
        queryBusiness = TradeBusinessFactory.createQueryBusiness("1-21-58-32");
    }


    @Override
    public TypeName handleEvent(INetworkEvent event) {
        // Only 9976 replies replace the cached rows, and every event is still passed on to the
        // parent.
        if (9976 == event.getFunctionId()) {
            queryPacket = new ColumnIndexBusiness(event.getMessageBody());
        }
        return super.handleEvent(event);
    }

    @Override
    public void withdraw(Context context, int id, Handler handler) {
        // id is the selected row; queryPacket is positioned on it before reading.
        queryPacket.setIndex(id);
        EntrustCancelRequest packet = new EntrustCancelRequest();
        packet.setEntrustNo(queryPacket.getString("entrust_no"));
        // These two fields are set the same way for every counter type.
        packet.insertString("entrust_type", "2");
        packet.insertString("exchange_type", "S");
        // 3通道
        if (ConfigManager2.getInstance().getPreferences().getInt("counter_type") == 3) {
            // Counter type 3 needs the full row identity, so code, business type, corporate-action
            // code, account, amount, serial number and entrust number are all copied from the
            // selected row.
            packet.insertString("stock_code", queryPacket.getString("stock_code"));
            packet.insertString("hksz_business_type", queryPacket.getString("hksz_business_type"));
            packet.insertString("hkdc_corpbehavior_code", queryPacket.getString("hkdc_corpbehavior_code"));
            packet.insertString("stock_account", queryPacket.getString("stock_account"));
            packet.insertString("entrust_amount", queryPacket.getString("entrust_amount"));
            packet.insertString("serial_no", queryPacket.getString("serial_no"));
            packet.insertString("entrust_no", queryPacket.getString("entrust_no"));
        }else {
            packet.insertString("entrust_no", queryPacket.getString("entrust_no"));
        }

        // The cancel reply goes to the caller's handler.
        TradeRequests.sendDefault(packet, handler);
    }
}
