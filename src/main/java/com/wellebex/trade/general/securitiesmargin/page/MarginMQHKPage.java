/*
 * Sell-to-repay page built on the stock sell page: it uses a margin entrust view, sends the order
 * as a DebitRequest and keeps an amount-to-repay row filled. In automatic repayment mode (contract
 * number disabled) that row is filled from a fund balance query, whose 705 reply is read in
 * handleOtherEvent. In custom-contract mode it is filled by the view's requestRepaymentInfo.
 * initViews must run first, because it assigns entrustView1, which the repayment logic relies on.
 * The sellable quantity arrives in 700 replies and feeds the quantity check in
 * getPriceCheckMessage.
 */
package com.wellebex.trade.general.securitiesmargin.page;

import android.content.Context;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.DebitRequest;
import com.wellebex.armo.sdk.common.busi.request2.FundAmountQuery;
import com.wellebex.armo.sdk.common.busi.request2.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.securitiesmargin.views.TradeMarginEntrustView;
import com.wellebex.winner.trade.biz.stock.page.TradeStockEntrustSellPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.entrustview.TradeMarketEntrustView;

/**
 * 卖券还款：卖出。
 */
public class MarginMQHKPage extends TradeStockEntrustSellPage {

    /**
     * The same object as the inherited entrustView, cast in initViews to reach the margin-only
     * repayment controls; null until initViews runs.
     */
    private TradeMarginEntrustView entrustView1;

    public MarginMQHKPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void inflateView() {
        inflate(getContext(), R.layout.trade_margin_marketbuy_activity,
                this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        priceAutoMode = false;
        // The cast assumes the layout trade_margin_marketbuy_activity supplies a
        // TradeMarginEntrustView as entrustView; any other view type throws ClassCastException
        // here.
        entrustView1 = (TradeMarginEntrustView) entrustView;
        entrustView1.setAddProp0(true);
        entrustView1.setEntrustPropAdapter("1");
        // The repayment choices appear only when account type 1 is supported. Items are added as
        // auto then custom, which is the first/second order the listener below reacts to.
        if (AccountUtils.isAccountTypeSupported(1)) {
            entrustView1.setRepaymentRowVisible(true);
            entrustView1.addRepaymentItem(getResources().getString(
                    R.string.rr_huan_kuan_fang_shi_auto));
            entrustView1.addRepaymentItem(getResources().getString(
                    R.string.rr_huan_kuan_fang_shi_custom));
            entrustView1.checkEntrustProp();
        }
        entrustView1.setNeedAmountRowVisible(true);
        entrustView1.setType("rz");

        // 设置自定义界面切换监听
        entrustView1
                .setOnRepaymentItemSelectedListener(new TradeMarginEntrustView.OnRepaymentItemSelectedListener() {

                    @Override
                    // 选中第二项:客户指定合约
                    public void onSecondRepaymentSelected() {
                        // Custom-contract mode asks for the chosen contract's repayment info
                        // instead of the overall fund balance.
                        entrustView1.requestRepaymentInfo();
                    }

                    @Override
                    // 选中第一项:系统自动抵扣
                    public void onFirstRepaymentSelected() {
                        // Going back to automatic mode re-sends the fund balance query so the
                        // amount to repay is refreshed.
                        loadStockFromBundle();
                    }
                });
        entrustView1.setNeelAmountLabel("应还");
        entrustView1.setPriceRowVisibility(View.VISIBLE);
        entrustFunctionId = 704;

        // Sends the first fund balance query so the amount-to-repay row is filled when the page
        // opens in automatic mode.
        loadStockFromBundle();
    }

    @Override
    protected void submitEntrust(BizDataPacket request) {
        this.request = request;
        TradeRequests.sendDefault(request, networkHandler);
    }

    /**
     * Sends a fund balance query for money type "0" only while the contract number is disabled;
     * its 705 reply fills the amount-to-repay row. In custom-contract mode it sends nothing.
     */
    private void loadStockFromBundle() {
        if (entrustView1.isContractNoDisabled()) {
            FundBalanceQuery fundRequest = new FundBalanceQuery();
            fundRequest.setMoneyType("0");
            TradeRequests.sendDm(fundRequest, networkHandler);
        }
    }

    @Override
    public void onEntrustDone() {
        super.onEntrustDone();
        // After an order, the amount to repay is refreshed from the source the current mode uses:
        // the fund balance in automatic mode, or the repayment info for a chosen contract.
        if (entrustView1.isContractNoDisabled()) {
            loadStockFromBundle();
        } else {
            entrustView1.requestRepaymentInfo();
        }
    }

    @Override
    protected String getPriceCheckMessage(String checkRet) {
        // The parent's checks run first and their message wins. Only if they pass is the entered
        // amount compared with the sellable amount, both parsed with 0 as default. For example,
        // amount 500 against sellable 300 returns the warning, while a blank amount parses to 0
        // and passes.
        checkRet = super.getPriceCheckMessage(checkRet);

        if (!CommonUtils.isBlank(checkRet)) {
            return checkRet;
        }
        int amount = ParseUtils.parseInt(entrustView.getAmount(), 0);
        int sellable = ParseUtils.parseInt(entrustView.getEnableAmount(), 0);
        if (amount > sellable) {
            return "数量异常，交易可能不会成功.";
        }
        return checkRet;
    }

    @Override
    protected void submitOrder() {
        if (!entrustView.validate())
            return;

        // The order is a DebitRequest with entrust type "6" and entrust_bs "2"; the buy-to-return
        // page uses "7" and "1" for the same packet.
        DebitRequest debitRequest = new DebitRequest();
        debitRequest.setStockAccount(entrustView.getStockAccount());
        debitRequest.setStockCode(entrustView.getCode());
        debitRequest.setExchangeType(entrustView.getExchangeType());
        debitRequest.setEntrustAmount(entrustView.getAmount());
        debitRequest.setEntrustType("6");
        debitRequest.setEntrustBs("2");
        debitRequest.setEntrustPrice(entrustView.getPrice());
        debitRequest
                .setEntrustProp(((TradeMarketEntrustView) (entrustView))
                        .getEntrustProp());
        // A serial number is attached only in custom-contract mode, tying the repayment to the
        // chosen contract; in automatic mode it stays unset.
        if (!entrustView1.isContractNoDisabled()) {
            debitRequest.setSerialNo(entrustView1.getContratNo());
        }

        // Hands the packet to the inherited confirmation step instead of sending it here.
        confirmSubmit(debitRequest);
    }

    @Override
    protected String getEntrustNum(INetworkEvent event) {
        // The entrust number is read by parsing the reply body as a DebitRequest, the same packet
        // type sent in submitOrder.
        DebitRequest rt = new DebitRequest(event.getMessageBody());
        return rt.getEntrustNo();
    }

    @Override
    protected void onEntrustPropChanged(String entrustPropName) {
        super.onEntrustPropChanged(entrustPropName);
        // Recomputes the maximum with an empty price; the calcMaxAmount override below then also
        // re-sends the fund balance query.
        calcMaxAmount("");
    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent netEvent) {

        // A 705 reply is consumed here: its need-return balance fills the amount-to-repay row, and
        // the event does not reach the parent.
        if (705 == netEvent.getFunctionId()) {
            FundBalanceQuery balance = new FundBalanceQuery(
                    netEvent.getMessageBody());
            entrustView1.setNeedAmount(balance.getNeedReturnBalance());
            return true;
        }

        // A 700 reply sets the sellable amount only when the body has a dataset, and then still
        // falls through to the parent handler.
        if (700 == netEvent.getFunctionId()) {
            FundAmountQuery balance = new FundAmountQuery(netEvent
                    .getMessageBody());
            if (balance.getDatasetRaw() != null) {
                setSellableAmount(balance);
            }
        }

        return super.handleOtherEvent(netEvent);
    }

    @Override
    protected void calcMaxAmount(String price) {
        // After the parent's own calculation, the fund balance is queried again, so each
        // max-amount recalculation also refreshes the amount to repay in automatic mode.
        super.calcMaxAmount(price);

        loadStockFromBundle();
    }

    private void setSellableAmount(FundAmountQuery queryRequest) {
        if (null != queryRequest) {
            // The first row's enable amount is used. An empty result shows "0" rather than keeping
            // the old value, and a null packet leaves the field unchanged.
            if (queryRequest.getRowCount() > 0) {
                queryRequest.setIndex(0);
                entrustView.setEnableAmount(queryRequest.getEnableAmount());
            } else
                entrustView.setEnableAmount("0");
        }
    }

    @Override
    protected boolean isNewStockMode() {
        // Returns false, while the other three margin pages return true.
        return false;
    }
}
