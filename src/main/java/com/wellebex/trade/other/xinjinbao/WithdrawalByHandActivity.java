/*
 * Trade table component built on the function id 7474. onCreatePacket supplies the client account
 * query, with ofund_type "m" and action_in "1", that fills the table. onSubmit copies five
 * identifying columns of the chosen row into a new 7474 packet and sends it through the
 * component's handler. handleWithDrawEvent turns the reply into the text shown to the user.
 */
package com.wellebex.trade.other.xinjinbao;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.fund.ClientAccountRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;

public class WithdrawalByHandActivity extends BaseTradeComponent implements ITradeWithdraw {

    public WithdrawalByHandActivity(AbstractTradePage abstractTradePage) {
        super(abstractTradePage);
    }

    @Override
    public BizDataPacket onCreatePacket() {
        ClientAccountRequest clientAccountRequest = new ClientAccountRequest();
        clientAccountRequest.insertString("ofund_type", "m");
        clientAccountRequest.insertString("action_in", "1");
        return clientAccountRequest;
    }

    @Override
    public TradeOptionAdapter onCreateOptionAdapter() {
        return null;
    }

    @Override
    public void handleOtherEvent(INetworkEvent event) {

    }

    @Override
    public void onSubmit(int index) {
        // The hosting page must be a WinnerTradeTablePage, and index is a row of its data set.
        WinnerTradeTablePage page = (WinnerTradeTablePage) getPage();
        ColumnIndexBusiness columnIndexBusiness = page.getDataSet(index);
        // The id here matches getWithdrawFunctionId, so both name the same request.
        BizDataPacket packet = new BizDataPacket(103, 7474);
        packet.insertString("fund_code", columnIndexBusiness.getString("fund_code"));
        packet.insertString("fund_company", columnIndexBusiness.getString("fund_company"));
        packet.insertString("allotdate", columnIndexBusiness.getString("allotdate"));
        packet.insertString("allotno", columnIndexBusiness.getString("allotno"));
        packet.insertString("entrust_no", columnIndexBusiness.getString("entrust_no"));
        // Sent through getHandler(), so the reply comes back to this component's handler.
        TradeRequests.sendDefault(packet, getHandler());
    }

    @Override
    public String getWithdrawConfirmMsg() {
        return null;
    }

    @Override
    public String handleWithDrawEvent(INetworkEvent event) {
        BizDataPacket packet = new BizDataPacket(event.getMessageBody());
        // A blank or null error text counts as success and yields the fixed success string;
        // otherwise the server's error text is returned as given.
        if (CommonUtils.isBlank(packet.getErrorInfo()) || packet.getErrorInfo() == null) {
            return getContext().getString(R.string.hs_tother_withdraw_commend_commit_sus);
        }
        return packet.getErrorInfo();
    }

    @Override
    public int getWithdrawFunctionId() {
        return 7474;
    }

}
