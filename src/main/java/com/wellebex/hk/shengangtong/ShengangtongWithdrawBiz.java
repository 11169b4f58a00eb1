/*
 * Cancels an order on exchange type "S". The constructor sets the query business, and handleEvent
 * caches each 9991 response in queryPacket as a packet whose fields are read by column name.
 * withdraw then reads the selected row of that packet to build an EntrustCancelRequest. Which
 * fields are copied depends on the stored counter_type preference, and handleEvent passes every
 * message on to the superclass after caching.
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

/**
 * 深港通撤单业务
 */
public class ShengangtongWithdrawBiz extends StockWithdrawBusiness {

    public ShengangtongWithdrawBiz() {
        // Sets the inherited queryBusiness field to one the factory builds from this route string.
        queryBusiness = TradeBusinessFactory.createQueryBusiness("1-21-58-31");
    }

    @Override
    public TypeName handleEvent(INetworkEvent msg) {
        switch (msg.getFunctionId()) {
        case 9991:
            // Only a 9991 response replaces queryPacket; other function ids leave the previous
            // packet in place for withdraw to read.
            queryPacket = new ColumnIndexBusiness(msg.getMessageBody());
            break;
        default:
            break;
        }
        return super.handleEvent(msg);
    }

    /**
     * 撤单
     * 
     * @param context
     * @param orderId
     */
    @Override
    public void withdraw(Context context,int orderId,Handler handler) {
        // Every field comes from queryPacket's row at orderId, the row of the order to cancel. A
        // 9991 response must have arrived first; otherwise queryPacket is null.
        queryPacket.setIndex(orderId);
        EntrustCancelRequest cancelPacket = new EntrustCancelRequest();
        // 委托类型
        cancelPacket.insertString("entrust_type", "2");
        // 交易所类型
        cancelPacket.insertString("exchange_type", "S");
        // With counter_type 3 the request carries the order's code, channel fields, account,
        // amount, serial number and entrust number, all copied from the row; any other value sends
        // only the original entrust number.
        if (ConfigManager2
                .getInstance()
                .getPreferences()
                .getInt("counter_type") == 3) {
            // 证券代码
            cancelPacket.insertString("stock_code",
                    queryPacket.getString("stock_code"));
            // 通道类型
            cancelPacket.insertString("hksz_business_type",
                    queryPacket.getString("hksz_business_type"));
            // 通道公司行为代码
            cancelPacket.insertString("hkdc_corpbehavior_code",
                    queryPacket.getString("hkdc_corpbehavior_code"));
            // 股东代码
            cancelPacket.insertString("stock_account",
                    queryPacket.getString("stock_account"));
            // 委托数量
            cancelPacket.insertString("entrust_amount",
                    queryPacket.getString("entrust_amount"));
            // 流水号
            cancelPacket.insertString("serial_no",
                    queryPacket.getString("serial_no"));
            // 原委托编号
            cancelPacket.insertString("entrust_no",
                    queryPacket.getString("entrust_no"));
        } else {
            cancelPacket.insertString("entrust_no",
                    queryPacket.getString("entrust_no"));
        }
        // Sends the request with the caller's handler attached rather than one owned by this
        // business.
        TradeRequests.sendDefault(cancelPacket, handler);
    }

}
