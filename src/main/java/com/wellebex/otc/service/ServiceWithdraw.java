/*
 * Cancels financial-product subscriptions from a table page listed by a FundActionRequest with
 * action "1". The selected row's "prod_code" and "allot_no" are sent through
 * TradeRequests.sendServiceWithdraw, and withdraw results are reported under function id 10012.
 * The success message includes the serial number from the response when one is present.
 */
package com.wellebex.otc.service;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.contract.AllotSerialQuery;
import com.wellebex.armo.sdk.common.busi.trade.contract.FundActionRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;

/**
 * 理财业务-撤销
 */
public class ServiceWithdraw extends BaseTradeComponent implements ITradeWithdraw {

    public ServiceWithdraw(AbstractTradePage page) {
        super(page);

    }

    @Override
    public BizDataPacket onCreatePacket() {

        FundActionRequest packet = new FundActionRequest();
        packet.setActionIn("1");
        return packet;
    }

    @Override
    public void onSubmit(int index) {
        ColumnIndexBusiness record = ((WinnerTradeTablePage) this
                .getPage()).getDataSet(index);

        String productCode = record.getString("prod_code");
        // Unlike ServiceUnsubscribe, this request carries allot_no and no prodta_no.
        String applno = record.getString("allot_no");
        TradeRequests.sendServiceWithdraw(productCode, applno, this.getHandler());

    }

    @Override
    public int getWithdrawFunctionId() {
        return 10012;
    }

    @Override
    public String getWithdrawConfirmMsg() {

        return this.getContext().getString(R.string.hs_otc_is_cancel);
    }

    @Override
    public String handleWithDrawEvent(INetworkEvent event) {
        // The response is parsed as AllotSerialQuery. A non-null serial number is appended to the
        // success-with-id text; a null one selects the plain success text.
        AllotSerialQuery command = new AllotSerialQuery(event.getMessageBody());


        String sno = command.getSerialNo();
        if (sno != null) {

            return this.getContext().getString(R.string.hs_otc_cancel_sus_id) + sno;

        } else {

            return this.getContext().getString(R.string.hs_otc_cancel_sus);
        }
    }

    @Override
    public void handleOtherEvent(INetworkEvent event) {

    }

    @Override
    public TradeOptionAdapter onCreateOptionAdapter() {
        TradeOptionAdapter adapter = new TradeOptionAdapter(getContext());
        // The row action text is 撤销 (cancel).
        adapter.setOptionText("撤销");
        return adapter;

    }

}
