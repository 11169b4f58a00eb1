/*
 * Sets up the order list for an OTC withdraw page and turns a tap on a row into a new trade
 * screen. The list request depends on the trade_otc_aisle preference, and rows are shown through
 * an OptionOrderAdapter. onSubmit reads the row's trans_type, picks a function path and the paired
 * TradeType, and passes them with the row data to ActivityRouter.
 */
package com.wellebex.otc.securities;

import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.EntrustWayRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.TransTypeRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.option.OptionOrderAdapter;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;
import com.wellebex.winner.trade.utils.ActivityRouter;

/**
 * 公募三板撤单
 */
public class SecuritiesQuote extends BaseTradeComponent
        implements ITradeWithdraw {
    
    public SecuritiesQuote(AbstractTradePage page) {
        super(page);
    }

    @Override
    public BizDataPacket onCreatePacket() {
        // When the preference is "ifs" an EntrustWayRequest is returned. Any other value gets a
        // TransTypeRequest filtered by product type "5", with an empty product code and an empty
        // transaction type.
        String otcType = ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle");
        if (otcType.equals("ifs")) {
            return new EntrustWayRequest();
        }
        TransTypeRequest otcTransTypeRequest = new TransTypeRequest();
        otcTransTypeRequest.setProdCode("");
        otcTransTypeRequest.setProdType("5");
        otcTransTypeRequest.setTransType("");
        return otcTransTypeRequest;
    }

    @Override
    public String handleWithDrawEvent(INetworkEvent msg) {
        return null;
    }

    @Override
    public void handleOtherEvent(INetworkEvent msg) {

    }

    @Override
    public TradeOptionAdapter onCreateOptionAdapter() {
        OptionOrderAdapter adapter = new OptionOrderAdapter(getContext());
        return adapter;
    }

    /**
     * These are the values carried in the "tradeType" intent extra; onSubmit only ever puts IS,
     * IB, HB or HS.
     */
    public enum TradeType {
        HB, HS, HC, OB, OS, OC, IB, IS, IC, EB, ES
    }

    @Override
    public void onSubmit(int index) {
        // The index is both the row to read from the page's data set and the "dataset_index"
        // extra, so the opened screen can find the same row.
        ColumnIndexBusiness cols = ((WinnerTradeTablePage) getPage()).getDataSet(index);
        Intent intent = new Intent();
        intent.putExtra("dataset_index", index);
        String tradeType = cols.getString("trans_type");
        String tradeFunction = "";
        // Each handled trans_type maps to the opposite side: OB maps to IS, OS to IB, HS to HB and
        // HB to HS. Any other value, or a null, leaves tradeFunction empty and adds no tradeType
        // extra, but the activity is still opened.
        if ("OB".equals(tradeType)) {
            // 买入相应申报
            tradeFunction = "1-21-21-1-20";
            intent.putExtra("tradeType", TradeType.IS);
        } else if ("OS".equals(tradeType)) {
            // 卖出相应申报
            tradeFunction = "1-21-21-1-19";
            intent.putExtra("tradeType", TradeType.IB);
        } else if ("HS".equals(tradeType)) {
            // 卖出终止
            tradeFunction = "1-21-21-1-15";
            intent.putExtra("tradeType", TradeType.HB);
        } else if ("HB".equals(tradeType)) {
            // 买入终止
            tradeFunction = "1-21-21-1-16";
            intent.putExtra("tradeType", TradeType.HS);
        }

        ActivityRouter.openActivityWithSender(getContext(), cols, intent, tradeFunction);
    }

    @Override
    public String getWithdrawConfirmMsg() {
        return "";
    }

    @Override
    public int getWithdrawFunctionId() {
        return 0;
    }
}
