/*
 * Backs the stock cancel-order screen. getPacket prepares the query for cancellable orders as
 * function 401 under a sub-system chosen by account type. handleEvent stores each 401 reply in
 * queryPacket and turns cancel replies into a code-and-message TypeName. withdraw, getStockCode
 * and getDialogFields move that stored reply to a row index and read its columns, so a 401 reply
 * must have arrived before they are called. Titles and items come from the query business made in
 * the constructor.
 */
package com.wellebex.winner.trade.biz.stock.withdraw;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.EntrustCancelRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.TradeApplication;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawBusiness;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.TypeName;

import java.util.List;

/**
 * 股票交易--->撤单
 */
public class StockWithdrawBusiness implements TradeWithdrawBusiness {
    protected TradeQueryBusiness queryBusiness;
    /**
     * Holds the latest 401 reply and is replaced by each new one. Its row cursor is shared, so
     * each index-based method sets it before reading.
     */
    protected ColumnIndexBusiness queryPacket;

    public StockWithdrawBusiness() {
        queryBusiness = TradeBusinessFactory.createQueryBusiness("");
    }

    @Override
    public TypeName handleEvent(INetworkEvent event) {
        // Stays null for any function id not handled below, including 401, which only replaces the
        // stored query reply.
        TypeName price = null;
        if (401 == event.getFunctionId()) {
            queryPacket = new ColumnIndexBusiness(event.getMessageBody());
        } else if (304 == event.getFunctionId() // 各类撤单功能号的应答
                || event.getFunctionId() == 7765
                || event.getFunctionId() == 719
                || event.getFunctionId() == 9995
                || event.getFunctionId() == 10314
                || event.getFunctionId() == 7715
        ) {
            // 获取 返回包
            if (event.getReturnCode() == 0) {
                BizDataPacket packet = new BizDataPacket(event.getMessageBody());

                /** 错误码 */
                String errorCode = packet.getString("error_no");

                if (!TextUtils.isEmpty(errorCode) && !errorCode.equals("0")) {
                    return new TypeName(errorCode, packet.getErrorInfo());
                }

                String commandNum = packet.getString("entrust_no");
                String message = TradeApplication.getApplication().getString(R.string.hs_trade_withdraw_commited);

                // An empty or missing entrust_no leaves the plain submitted text; otherwise the
                // order-number label and the number are appended.
                if (commandNum == null || commandNum.equals("")) {
                } else {
                    message += TradeApplication.getApplication().getString(R.string.hs_trade_commend_num_d) + commandNum;
                }
                price = new TypeName("0", message);
            } else {
                price = new TypeName(String.valueOf(event.getReturnCode()), event.getErrorInfo());
            }
        }

        return price;
    }

    @Override
    public void withdraw(Context context, int recordIndex, Handler handle) {
        // Reads the account, exchange and order number of the row at recordIndex from the stored
        // reply. Sub-system 112 is set only for margin sessions; otherwise the request keeps its
        // own default.
        queryPacket.setIndex(recordIndex);

        EntrustCancelRequest request = new EntrustCancelRequest();
        request.setStockAccount(queryPacket.getString("stock_account"));
        request.setExchangeType(queryPacket.getString("exchange_type"));
        request.setEntrustNo(queryPacket.getString("entrust_no"));

        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session.isMargin()) {
            request.setSubSystemNo(112);
        }

        TradeRequests.sendDefault(request, handle);
    }

    @Override
    public String getStockCode(int recordIndex) {
        queryPacket.setIndex(recordIndex);
        return queryPacket.getString("stock_code");
    }

    @Override
    public String[] getDialogFields(int recordIndex) {
        queryPacket.setIndex(recordIndex);
        // Indexes 0 to 2 and 5 to 7 are filled, while 3 and 4 stay null.
        String[] fields = new String[8];
        fields[0] = "确认撤单";
        fields[1] = queryPacket.getString("stock_code");
        fields[2] = queryPacket.getString("stock_name");
        fields[5] = queryPacket.getString("entrust_price");
        fields[6] = queryPacket.getString("entrust_amount");
        fields[7] = queryPacket.getString("stock_account");

        return fields;
    }

    @Override
    public ColumnIndexBusiness getQueryPacket() {
        return queryPacket;
    }

    @Override
    public BizDataPacket getPacket() {
        // Returns null when the query business is absent or no session is current, so callers must
        // handle a null packet.
        if (queryBusiness == null) {
            return null;
        }

        BizDataPacket packet = queryBusiness.getPacket();
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session == null) {
            LogUtils2.log("session", "session is null");
            return null;
        }
        // Flag 1 gets sub-system 103 and flag 3 gets 112, both with function 401 and action_in 1.
        // Other flags, or a packet that is not a ColumnIndexBusiness, are returned as the query
        // business built them.
        int flag = session.getAccountTypeValue().getType();

        if (packet != null && packet instanceof ColumnIndexBusiness) {
            ColumnIndexBusiness columnPacket = (ColumnIndexBusiness) packet;
            if (flag == 1) {
                columnPacket.setSubSystemNo(103);
                columnPacket.setFunctionId(401);
                columnPacket.insertString("action_in", "1");
            } else if (flag == 3) {
                columnPacket.setSubSystemNo(112);
                columnPacket.setFunctionId(401);
                columnPacket.insertString("action_in", "1");
            }
        }
        return packet;
    }

    @Override
    public TitleColumns getTitle() {
        return queryBusiness == null ? null : queryBusiness.getTitle();
    }

    @Override
    public void setStyle(INetworkEvent event) {
        event.getStyle();
    }

    @Override
    public List<QueryItem> getItems(BizDataPacket packet) {
        return null;
    }

    @Override
    public List<QueryItem> getItems(INetworkEvent event) {
        return queryBusiness == null ? null : queryBusiness.getItems(event);
    }

    @Override
    public List<QueryItem> getItems(ColumnIndexBusiness event) {
        return null;
    }
}
