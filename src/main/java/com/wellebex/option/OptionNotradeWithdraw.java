/*
 * Cancels orders listed on a table page. onCreatePacket builds the page's packet with action_in
 * set to "1", and onSubmit copies the chosen row's exchange type, seat numbers and entrust number
 * into a cancel packet. handleWithDrawEvent turns the reply into the message to show.
 * getWithdrawFunctionId returns the same id the cancel packet uses.
 */
package com.wellebex.option;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.option.OptionEntrustCancel;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;

/**
 * 当日委托撤单
 *
 */
public class OptionNotradeWithdraw extends BaseTradeComponent implements ITradeWithdraw {

    public OptionNotradeWithdraw(AbstractTradePage tradePage) {
        super(tradePage);
    }

    @Override
    public BizDataPacket onCreatePacket() {
        BizDataPacket bizDataPacket = new BizDataPacket(18, 28730);
        bizDataPacket.insertString("action_in", "1");
        return bizDataPacket;
    }

    @Override
    public void onSubmit(int position) {
        // Casts the page to WinnerTradeTablePage, so this component only works on such a page;
        // position indexes that page's data set.
        ColumnIndexBusiness businessNow = ((WinnerTradeTablePage) getPage())
                .getDataSet(position);

        BizDataPacket packet = new BizDataPacket(18, 28732);

        // 插入交易市场代码
        packet.insertString("exchange_type",
                businessNow.getString("exchange_type"));
        // 席位号
        packet.insertString("seat_no", businessNow.getString("seat_no"));
        // 申报席位
        packet.insertString("report_seat",
                businessNow.getString("report_seat"));

        // 插入委托编号
        packet.insertString("entrust_no", businessNow.getString("entrust_no"));

        TradeRequests.sendDefault(packet, getHandler());
    }

    @Override
    public String handleWithDrawEvent(INetworkEvent event) {
        OptionEntrustCancel optionEntrustCancel = new OptionEntrustCancel(event.getMessageBody());
        // An empty or "0" error number counts as success and returns the fixed success text;
        // anything else returns the server's error info.
        if ("".equals(optionEntrustCancel.getErrorNo()) || "0".equals(optionEntrustCancel.getErrorNo()))
            return "撤单委托提交成功！";
        else {
            return optionEntrustCancel.getErrorInfo();
        }
    }

    @Override
    public String getWithdrawConfirmMsg() {
        return null;
    }

    @Override
    public int getWithdrawFunctionId() {
        // Matches the function id of the packet built in onSubmit, 28732.
        return 28732;
    }

    @Override
    public void handleOtherEvent(INetworkEvent event) {

    }

    @Override
    public TradeOptionAdapter onCreateOptionAdapter() {
        return null;
    }
}
