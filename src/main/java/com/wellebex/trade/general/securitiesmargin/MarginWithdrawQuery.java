/*
 * Adapts stock order withdrawal to margin trading by sharing one column-indexed packet,
 * queryPacket, across its methods. The constructor swaps in a margin query business, and
 * handleEvent replaces queryPacket with each function 713 reply. getDialogFields and withdraw both
 * move that packet's cursor to the chosen row before reading it. They therefore read whatever the
 * most recent 713 reply stored. withdraw turns the selected row into a 103/719 withdrawal request
 * sent through TradeRequests, with the result delivered to the caller's handler.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.securitiesmargin.business.MarginBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.biz.stock.withdraw.StockWithdrawBusiness;

public class MarginWithdrawQuery extends StockWithdrawBusiness {

    public MarginWithdrawQuery() {
        // 融资融券撤单业务查询
        queryBusiness = MarginBusinessFactory.createQueryBusiness("");
    }

    /**
     * 处理返回的撤单查询数据包
     */
    @Override
    public TypeName handleEvent(INetworkEvent event) {
        // Only 713 replies replace the stored packet, but every event, 713 included, is still
        // passed on to the superclass.
        if (713 == event.getFunctionId()) {
            this.queryPacket = new ColumnIndexBusiness(event.getMessageBody());
        }
        return super.handleEvent(event);
    }

    /**
     * 发送撤单请求
     */
    @Override
    public void withdraw(Context context, int index, Handler resultHandler) {
        // Setting the index moves the shared packet's cursor, so each getString below reads the
        // selected order's row.
        this.queryPacket.setIndex(index);
        // 构造撤单指令数据包
        ColumnIndexBusiness business = new ColumnIndexBusiness(
                103,
                719);
        business.insertString("stock_account", queryPacket
                .getString("stock_account"));
        business.insertString("exchange_type", queryPacket.getString("exchange_type"));
        business.insertString("entrust_no", queryPacket.getString("entrust_no"));
        // The batch flag is always "0" here, so each withdrawal is sent for the single order in
        // the selected row.
        business.insertString("batch_flag", "0");
        // The subsystem number is overridden to 112 only for a margin session; otherwise the
        // packet keeps the value its constructor gave it.
        if (ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession().isMargin()) {
            business.setSubSystemNo(112);
        }

        TradeRequests.sendDefault(
                business, resultHandler);
    }

    /**
     * 提示撤单确认框的显示模式
     */
    @Override
    public String[] getDialogFields(int index) {
        this.queryPacket.setIndex(index);
        // Slot 0 is set to an empty string and slot 4 is never assigned and stays null, so code
        // that reads this array must cope with a null at index 4.
        String dialogMsg[] = new String[8];

        dialogMsg[0] = "";
        dialogMsg[1] = queryPacket
                .getString("stock_code");
        dialogMsg[2] = queryPacket
                .getString("stock_name");
        dialogMsg[3] = queryPacket
                .getString("entrust_no");
        dialogMsg[5] = queryPacket
                .getString("entrust_price");
        dialogMsg[6] = queryPacket
                .getString("entrust_amount");
        dialogMsg[7] = queryPacket
                .getString("stock_account");
        return dialogMsg;
    }
}
