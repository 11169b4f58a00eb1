/*
 * Short-sell page built on the stock sell page, offering limit orders only. Each price change
 * sends a sellable-quantity query, and its 703 reply sets the enable amount used by the quantity
 * check. Submitting first starts the eligibility check with business kind "0213";
 * onContinueEntrust then builds a DebitRequest of type "7", direction "2", from the view's current
 * fields. initViews must run before the other methods, since it assigns entrustView3 and installs
 * the single-item property list.
 */
package com.wellebex.trade.general.securitiesmargin.page;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.DebitQueryRequest;
import com.wellebex.armo.sdk.common.busi.request2.DebitRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.stock.page.TradeStockEntrustSellPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.entrustview.TradeMarketEntrustView;

import java.util.ArrayList;
import java.util.List;

/**
 * 融券卖出
 */
public class MarginRQMCPage extends TradeStockEntrustSellPage {

    /**
     * The same object as entrustView, cast to TradeMarketEntrustView in initViews for its price
     * and property controls.
     */
    private TradeMarketEntrustView entrustView3;

    public MarginRQMCPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void inflateView() {
        inflate(getContext(),
                R.layout.trade_stock_marketbuy_activity, this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // This is the only margin page that sets priceAutoMode to true.
        priceAutoMode = true;
        entrustView3 = (TradeMarketEntrustView) entrustView;

        entrustView3.setAddProp0(true);
        entrustView3.setAutoSetEntrustProp(false);
        entrustView3.setPriceRowVisibility(View.VISIBLE);
        entrustFunctionId = 704;
        // Replaces the property list with one holding only the limit-order entry.
        loadStockFromBundle();
    }

    @Override
    protected void submitEntrust(BizDataPacket request) {
        this.request = request;
        TradeRequests.sendDefault(request, networkHandler);
    }

    /**
     * Builds a spinner adapter whose only entry is TradeConstants.limitOrder, with
     * trade_mktbuy_item for the closed view and the platform dropdown layout for the open list.
     */
    private void loadStockFromBundle() {
        List<CharSequence> typeList = new ArrayList<CharSequence>();

        typeList.add(TradeConstants.limitOrder);

        ArrayAdapter<CharSequence> propAdapt = new ArrayAdapter<CharSequence>(
                getContext(), R.layout.trade_mktbuy_item,
                typeList);
        propAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        entrustView3.setEntrustPropAdapter(propAdapt);
    }

    /* 价格变化时，查询可卖数量 */
    @Override
    protected void onPriceChanged(String newPrice) {
        // A blank price clears the sellable amount and sends no query.
        if (CommonUtils.isBlank(newPrice)) {
            entrustView.setEnableAmount("");
            return;
        }

        // The price sent is read again from the view rather than taken from newPrice, and it is
        // added only when it parses as a float. For example, "abc" sends the query without a
        // price. The reply comes back as function 703.
        DebitQueryRequest queryRequest = new DebitQueryRequest();

        queryRequest.setExchangeType(entrustView.getExchangeType());
        queryRequest.setStockCode(entrustView.getCode());
        // 读取当前选中的委托属性对应的接口字串
        queryRequest.setEntrustProp(entrustView.getEntrustProp());

        queryRequest.setStockAccount(entrustView.getStockAccount());
        if (CommonUtils.isFloatString(entrustView3.getPrice()))
            queryRequest.setEntrustPrice(entrustView3.getPrice());
        TradeRequests.sendAf(queryRequest, networkHandler);
    }

    @Override
    protected String getPriceCheckMessage(String checkRet) {
        // Parent checks win. After them, the amount must not exceed the sellable amount, both
        // defaulting to 0 when unparsable; for example, 800 against 500 returns the warning.
        // Unlike the buy pages there is no minimum-lot check.
        checkRet = super.getPriceCheckMessage(checkRet);

        if (!CommonUtils.isBlank(checkRet)) {
            return checkRet;
        }
        int amount = ParseUtils.parseInt(entrustView.getAmount(), 0);
        int sellable = ParseUtils.parseInt(entrustView.getEnableAmount(), 0);
        if (amount > sellable) {
            return "数量异常，交易可能不会成功.";
        }
        // When every check passes, a stock where isCode4358Info holds and whose second price
        // editor is hidden gets the low price-limit message, the counterpart of the buy pages'
        // high-limit message.
        if (CommonUtils.isBlank(checkRet)
                && CommonUtils.isCode4358Info(stock)
                && !((TradeMarketEntrustView) entrustView)
                .isPriceEditorShown2()) {
            return CommonUtils.getPriceLimitLow(getContext());

        }
        return checkRet;

    }

    @Override
    protected void submitOrder() {

        if (!entrustView.validate())
            return;

        // No order packet is built here: the eligibility check starts with business kind "0213"
        // and the current code, exchange, account and property, while the packet is built in
        // onContinueEntrust.
        String exchange = entrustView.getExchangeType();
        String account = entrustView.getStockAccount();
        String prop = entrustView.getEntrustProp();
        String code = entrustView.getCode();
        MatchResult matchResult = new MatchResult(true, code, exchange,
                account, prop);
        eligProcessService.setEnEligBusiKind("0213");
        eligProcessService.start(matchResult);
    }

    @Override
    public void onContinueEntrust() {
        // Every field is read from the view again at this point, so the values are the ones shown
        // when the entrust continues.
        DebitRequest debitRequest = new DebitRequest();
        debitRequest.setStockAccount(entrustView.getStockAccount());
        debitRequest.setStockCode(entrustView.getCode());
        debitRequest.setExchangeType(entrustView.getExchangeType());
        debitRequest.setEntrustAmount(entrustView.getAmount());
        debitRequest.setEntrustType("7");
        debitRequest.setEntrustBs("2");
        // The entered price is sent only when the selected property name equals the limit-order
        // label; any other name sends "1".
        if (TradeConstants.limitOrder.equals(((TradeMarketEntrustView) entrustView).getEntrustPropName())) {
            debitRequest.setEntrustPrice(entrustView.getPrice());
        } else {
            debitRequest.setEntrustPrice("1");
        }
        debitRequest.setEntrustProp(entrustView.getEntrustProp());
        confirmSubmit(debitRequest);
    }

    @Override
    protected String getEntrustNum(INetworkEvent event) {
        DebitRequest rt = new DebitRequest(event.getMessageBody());
        return rt.getEntrustNo();
    }

    /**
     * 主要计算融券卖出可卖数量
     */
    private void setSellableAmount(DebitQueryRequest queryRequest) {
        // A null packet changes nothing and an empty result shows "0"; otherwise the first row's
        // enable amount is shown.
        if (null != queryRequest) {
            if (queryRequest.getRowCount() > 0) {
                queryRequest.setIndex(0);
                entrustView.setEnableAmount(queryRequest.getEnableAmount());
            } else
                entrustView.setEnableAmount("0");
        }
    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent netEvent) {
        // Every other event returns false here and is not passed to the parent's handleOtherEvent.
        if (703 == netEvent.getFunctionId()) {
            DebitQueryRequest queryRequest = new DebitQueryRequest(netEvent.getMessageBody());
            setSellableAmount(queryRequest);
            return true;
        }
        return false;
    }

    @Override
    protected boolean isNewStockMode() {
        return true;
    }

}
