/*
 * Runs a bond repo order screen on top of the inherited entrust-sell page. initViews relabels the
 * form and builds an eligibility process whose success callback calls doSubmit. doSubmit assembles
 * the order packet and passes it to showSubmitConfirm, and submitOrder sends whatever packet it is
 * given. applyPrice picks one of two amount queries from the bond_repo_circuit preference.
 * handleOtherEvent writes the matching reply, function 409 or 301, into the enable-amount field.
 */
package com.wellebex.trade.general.bond;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.BondRepurchaseAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EnableAmountQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.newstock.normal.NewTradeStockEntrustSellPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

/**
 * 债券质押式回购
 */
public class BondRepurchasePage extends NewTradeStockEntrustSellPage {
    public BondRepurchasePage(Context context, TabViewPagerController tabViewPagerController) {
        super(context, tabViewPagerController);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The page-level entrust bs type is "2", while the packet built in doSubmit carries its
        // own "1".
        setEntrustBsType("2");
        bsDirectionName = "委托买入";
        entrustView.setMarketNormalExchageTv(false);
        entrustView.setEnableAmountLabel("可融");
        setSubmitButton(0, "买入");

        // 适当性检查通过后继续委托
        eligProcess = StockEligPrincipleProcessFactory.create(getContext(), new ContinueEntruest() {
            // The eligibility callback goes straight to doSubmit. Cancelling it does nothing.
            @Override
            public void goEntruest() {
                doSubmit();
            }

            @Override
            public void cancleElig() {

            }
        });
    }



    @Override
    protected void doSubmit() {
        // Nothing is sent here; the packet, filled from entrustView's current values, only goes to
        // showSubmitConfirm.
        EntrustPacket entrustOrder = new EntrustPacket();
        entrustOrder.setExchangeType(entrustView.getExchangeType());
        entrustOrder.setStockCode(entrustView.getCode());
        entrustOrder.setEntrustAmount(entrustView.getAmount());
        entrustOrder.setEntrustPrice(entrustView.getPrice());
        //委托买入
        entrustOrder.setEntrustBs("1");
        entrustOrder.setEntrustProp("4");
        entrustOrder.insertString("registe_sure_flag", "1");
        entrustOrder.setStockAccount(entrustView.getStockAccount());
        showSubmitConfirm(entrustOrder);
    }

    @Override
    protected void applyPrice(String price) {
        if (currentStock == null) {
            return;
        }

        String stockAcc = this.entrustView.getStockAccount();

        if (stockAcc == null || stockAcc.length() <= 0) {
            ToastUtil.showToastById(R.string.hs_tg_gudong_account_not_null);
            return;
        }

        // Only an empty or non-numeric price stops the queries. The price itself is put on neither
        // packet.
        if (CommonUtils.isEmpty((CharSequence) price) || !CommonUtils.isNumeric(price)) {
            return;
        }
        String bs = "1"; // 委托类型
        // Only accounts for which isAccountTypeOne holds get a query.
        if (TradeAccountUtils.isAccountTypeOne()) {
            // With bond_repo_circuit 0, the bond repurchase amount query is sent and the method
            // returns. Any other value sends the enable-amount query with property "4" and bs "1"
            // instead, so exactly one of the two goes out.
            if (ConfigManager2.getInstance().getPreferences()
                    .getInt("bond_repo_circuit") == 0) {
                BondRepurchaseAmountPacket cx = new BondRepurchaseAmountPacket();
                cx.setStockAccount(stockAcc);
                cx.setExchangeType(entrustView.getExchangeType());
                cx.setStockCode(currentStock.getCode());
                TradeRequests.sendRequest(cx, networkHandler);
                return;
            }
            EnableAmountQueryPacket cx = new EnableAmountQueryPacket();
            cx.setStockAccount(stockAcc);
            cx.setExchangeType(entrustView.getExchangeType());
            cx.setStockCode(currentStock.getCode());
            cx.setEntrustProp("4");
            cx.setEntrustBs(bs);
            TradeRequests.sendDefault(cx, networkHandler);
        }
    }

    @Override
    protected void submitOrder(BizDataPacket bizDataPacket) {
        // Stores the packet in pendingRequest, then sends it through sendRequest rather than
        // sendDefault.
        pendingRequest = bizDataPacket;
        TradeRequests.sendRequest(pendingRequest, networkHandler);
    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent event) {
        // Function 409 fills the enable amount from the bond financing amount, and 301 fills it
        // from the enable amount. Both return true, and any other id goes to the base handler.
        if (409 == event.getFunctionId()) {

            // 债券回购
            BondRepurchaseAmountPacket bond = new BondRepurchaseAmountPacket(
                    event.getMessageBody());
            entrustView.setEnableAmount(bond.getBondFinAmount());
            return true;
        }
        if (301 == event.getFunctionId()) {
            // 委托可买数
            EnableAmountQueryPacket eq = new EnableAmountQueryPacket(
                    event.getMessageBody());
            entrustView.setEnableAmount(eq.getEnableAmount());

            return true;
        }
        return super.handleOtherEvent(event);
    }

    @Override
    protected String getSubmitConfirmTitle() {
        return "交易确认";
    }

    @Override
    protected boolean shouldShowCodeSearch() {
        return false;
    }
}
