/*
 * Turns the protocol buy screen into a sell screen. It relabels and restyles the submit button and
 * sets the price mode to "2". It queries the sellable quantity with a sell-direction request and
 * shows the result as the quantity field's hint.
 */
package com.wellebex.sharetransfer.activity;

import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest2;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.winner.trade.factory.TradeRequests;

public class ProtocolEachSellActivity extends ProtocolEachBuyActivity {

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        submitButton.setText("卖出");
        submitButton.setBackground(getResources().getDrawable(R.drawable.t_trade_blue_btn));
        // Set after the superclass setup, so this value replaces any it assigned.
        priceMode = "2";
    }

    @Override
    protected void sendEntrustQuery(String type) {
        // The type argument is unused. The account comes from selectStockAccount for the current
        // exchangeType, and the entrust property comes from businessCode.
        String stockAcc = selectStockAccount(exchangeType);
        EntrustOrderRequest2 sellQueryRequest = new EntrustOrderRequest2();
        sellQueryRequest.setStockAccount(stockAcc);
        sellQueryRequest.setExchangeType(exchangeType);
        sellQueryRequest.setStockCode(selectedStock.getCode());
        sellQueryRequest.setEntrustProp(businessCode);
        sellQueryRequest.setEntrustBs("2");
        TradeRequests.sendDefault(sellQueryRequest, networkHandler);
    }

    @Override
    protected void handleSellQuota(INetworkEvent event) {
        // Only function-300 replies change the hint; other events pass through without effect.
        if (event.getFunctionId() == 300) {
            EntrustOrderRequest2 sellCountResponse = new EntrustOrderRequest2(event.getMessageBody());
            // The raw amount is shown first, so the hint still holds it if the parse below fails.
            quantityEdit.setHint("可卖" + sellCountResponse.getEnableAmount());
            if (sellCountResponse.getRowCount() > 0) {
                try {
                    // Parsing as a float and casting to int drops the decimals: "1500.00" becomes
                    // 可卖1500. An unparseable amount is logged, and the raw hint stays.
                    quantityEdit.setHint("可卖" + (int) Float.parseFloat(sellCountResponse.getEnableAmount()));
                } catch (Exception e) {
                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                }
            } else {
                // A reply with no rows shows dashes instead of a number.
                quantityEdit.setHint("可卖--");
            }
        }
    }

}
