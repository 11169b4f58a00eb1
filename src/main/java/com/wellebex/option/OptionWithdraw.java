/*
 * Supports cancelling option orders from a trade table page. onCreatePacket supplies the query
 * packet, onSubmit turns the chosen table row into a cancel request, and handleWithDrawEvent turns
 * a reply body into the text to show. The holder account and holder code for the request come from
 * the current client session, keyed by the row's exchange type.
 */
package com.wellebex.option;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.option.FundExchangeRequest;
import com.wellebex.armo.sdk.common.busi.option.OptionEntrustCancel;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;

public class OptionWithdraw extends BaseTradeComponent implements ITradeWithdraw {
    public OptionWithdraw(AbstractTradePage page) {
        super(page);
    }

    @Override
    public BizDataPacket onCreatePacket() {
        // Only sort_direction is set on the query packet, with the value "1".
        FundExchangeRequest request = new FundExchangeRequest();
        request.insertString("sort_direction", "1");
        return request;
    }

    @Override
    public void onSubmit(int position) {
        // position indexes the page's data set, so this cast needs the component to be attached to
        // a WinnerTradeTablePage; any other page type makes it throw ClassCastException.
        WinnerTradeTablePage winnerTradeTablePage = (WinnerTradeTablePage) getPage();
        ColumnIndexBusiness data = winnerTradeTablePage.getDataSet(position);
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // The account is fetched with index 0 for the row's exchange type, and the holder code is
        // then looked up for that same account, so both values match the exchange of the order
        // being cancelled.
        String holderAccount = session.getHolderAccount(data.getString("exchange_type"), 0);
        String holderCode = session.getHolderValue(data.getString("exchange_type"), holderAccount);

        String order_id = data.getString("entrust_no");
        String exchangeType = data.getString("exchange_type");
        String reportSeat = data.getString("report_seat");
        TradeRequests.sendP(order_id, getHandler(), exchangeType, holderAccount, holderCode, reportSeat);
        return;
    }

    @Override
    public String handleWithDrawEvent(INetworkEvent event) {
        OptionEntrustCancel psbwt = new OptionEntrustCancel(event.getMessageBody());
        String errorNo = psbwt.getErrorNo();

        // Both an empty error number and "0" count as success. Any other value, such as "-1",
        // returns the server's error text instead of the confirmation that carries the entrust
        // number.
        if (!"".equals(errorNo) && !"0".equals(errorNo)) {
            return psbwt.getErrorInfo();
        } else {
            return String.format("撤单请求已提交，委托编号：%s", psbwt.getEntrustNo());
        }
    }

    @Override
    public String getWithdrawConfirmMsg() {
        return null;
    }

    @Override
    public int getWithdrawFunctionId() {
        return 9112;
    }

    @Override
    public void handleOtherEvent(INetworkEvent event) {
    }

    @Override
    public TradeOptionAdapter onCreateOptionAdapter() {
        return null;
    }
}
