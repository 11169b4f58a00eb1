/*
 * Financing-buy page built on the stock buy page. calcMaxAmount sends a type "6" max-amount query
 * whose 702 reply sets the enable amount. getPriceCheckMessage checks the entered quantity against
 * that amount and a minimum lot. Submitting starts the eligibility check with business kind
 * "0212", and onContinueEntrust then builds the DebitRequest of type "6", direction "1", from the
 * view. initViews must run first because it assigns entrustView4.
 */
package com.wellebex.trade.general.securitiesmargin.page;

import android.content.Context;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.request2.DebitRequest;
import com.wellebex.armo.sdk.common.busi.request2.EntrustDebitRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.stock.page.TradeStockEntrustBuyPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.entrustview.TradeMarketEntrustView;

/**
 * 融资买入.
 *
 */
public class MarginRZMRPage extends TradeStockEntrustBuyPage {
    /**
     * The same object as entrustView, cast in initViews; null until then.
     */
    private TradeMarketEntrustView entrustView4;

    public MarginRZMRPage(Context context, TabViewPagerController controller) {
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
        priceAutoMode = false;

        entrustView4 = (TradeMarketEntrustView) entrustView;
        entrustView4.setAddProp0(true);
        entrustView4.setEntrustPropAdapter("1");
        entrustView4.setPriceRowVisibility(View.VISIBLE);
        entrustFunctionId = 704;
    }

    @Override
    protected void calcMaxAmount(String price) {
        // Clears the amount and stops when no stock is loaded, or when the price is blank and the
        // prop is blank, flagZero, or the stock satisfies isCode4358Info. A blank price with any
        // other prop on a stock where isCode4358Info is false goes on, and the price is later set
        // to "1".
        String curProp = entrustView.getEntrustProp();
        if (stock == null || (CommonUtils.isBlank(price)
                && (CommonUtils.isBlank(curProp) || TradeConstants.flagZero.equals(curProp)
                || CommonUtils.isCode4358Info(stock)))) {
            entrustView4.setEnableAmount("");
            return;
        }

        String stockAccount = entrustView.getStockAccount();
        // ////股东代码
        if (null == stockAccount || stockAccount.length() <= 0) {
            // A missing stock account shows a toast and keeps the previous enable amount.
            ToastUtil.showShortToast(context.getString(R.string.hs_tg_gudong_stock_unexist));

            return;
        }
        String ep = entrustView.getEntrustProp();
        if (CommonUtils.isBlank(ep) || TradeConstants.flagZero.equals(ep)) {// 委托属性为空或0时,使用输入的价格
            // With a blank or flagZero prop the price must be non-blank and parse as a float; a
            // blank ep is then sent as flagZero's text.
            if (CommonUtils.isBlank(price)
                    || !CommonUtils.isFloatString(price)) {
                return;
            }
            ep = TradeConstants.flagZero.toString();
        } else {
            // Other props send price "1" unless isCode4358Info holds, in which case the entered
            // price is kept.
            if (stock != null && !CommonUtils.isCode4358Info(stock)) {
                price = "1";
            }
        }

        // The max-amount query uses entrust type "6", matching the order in onContinueEntrust; its
        // 702 reply goes to handleEnableAmount.
        EntrustDebitRequest rt = new EntrustDebitRequest();
        rt.setStockAccount(stockAccount);
        rt.setExchangeType(entrustView.getExchangeType());
        rt.setStockCode(stock.getCode());
        rt.setEntrustPrice(price);
        rt.setEntrustProp(ep);
        rt.setEntrustType("6");
        TradeRequests.sendDd(rt, networkHandler);
    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent netEvent) {
        // A null event is rejected before its function id is read.
        if (netEvent == null) {
            return false;
        }
        // 可委数
        if (702 == netEvent.getFunctionId()) {
            handleEnableAmount(new EntrustDebitRequest(netEvent.getMessageBody()));
            return true;
        }

        return super.handleOtherEvent(netEvent);

    }

    private void handleEnableAmount(EntrustDebitRequest debitQueryRequest) {
        // Success is a blank or "0" error number, which shows the enable amount. Any other code
        // keeps the old amount and shows the error info as a toast if present.
        if (CommonUtils.isBlank(debitQueryRequest.getErrorNo4())
                || "0".equals(debitQueryRequest.getErrorNo4())) {
            entrustView.setEnableAmount(debitQueryRequest.getEnableAmount());
        } else {
            if (!CommonUtils.isBlank(debitQueryRequest.getErrorInfo()))
                ToastUtil.showShortToast(debitQueryRequest
                        .getErrorInfo());
        }
    }

    @Override
    protected String getPriceCheckMessage(String checkRet) {
        // Here the minimum lot is checked before the enable amount. For example, 150 on a stock
        // where isCode4358Info is false passes the 100 minimum but fails when the enable amount is
        // 100. A blank amount parses to 0 and fails the minimum.
        checkRet = super.getPriceCheckMessage(checkRet);
        if (!CommonUtils.isBlank(checkRet)) {
            return checkRet;
        }

        // 数量检查
        int amount = ParseUtils.parseInt(entrustView.getAmount(), 0);
        int buyable = ParseUtils.parseInt(entrustView.getEnableAmount(), 0);
        if (CommonUtils.isCode4358Info(stock)) {
            if (amount < 200) {
                return "数量异常，交易可能不会成功.";
            }
        } else {
            if (amount < 100) {
                return "数量异常，交易可能不会成功.";
            }
        }

        if (amount > buyable) {
            return "数量异常，交易可能不会成功.";
        }
        // When every check passes, a stock where isCode4358Info holds and whose second price
        // editor is hidden gets the high price-limit message.
        if (CommonUtils.isBlank(checkRet)
                && CommonUtils.isCode4358Info(stock)
                && !((TradeMarketEntrustView) entrustView)
                .isPriceEditorShown2()) {

            return CommonUtils.getPriceLimitHigh(getContext());

        }

        return checkRet;
    }

    @Override
    protected void submitOrder() {
        if (!entrustView.validate())
            return;

        // The order is not built here: the eligibility check starts with business kind "0212" and
        // the current code, exchange, account and property.
        String exchange = entrustView.getExchangeType();
        String account = entrustView.getStockAccount();
        String prop = entrustView.getEntrustProp();
        String code = entrustView.getCode();
        MatchResult matchResult = new MatchResult(true, code, exchange,
                account, prop);
        eligProcessService.setEnEligBusiKind("0212");
        eligProcessService.start(matchResult);
    }

    @Override
    public void onContinueEntrust() {
        // Type "6" with direction "1" and the price as entered; no serial number is set, unlike
        // the repayment pages.
        DebitRequest debitRequest = new DebitRequest();
        debitRequest.setStockAccount(entrustView.getStockAccount());
        debitRequest.setStockCode(entrustView.getCode());
        debitRequest.setExchangeType(entrustView.getExchangeType());
        debitRequest.setEntrustAmount(entrustView.getAmount());
        debitRequest.setEntrustType("6");
        debitRequest.setEntrustBs("1");
        debitRequest.setEntrustPrice(entrustView.getPrice());
        debitRequest
                .setEntrustProp(((TradeMarketEntrustView) (entrustView))
                        .getEntrustProp());
        confirmSubmit(debitRequest);
    }

    @Override
    protected String getEntrustNum(INetworkEvent event) {
        DebitRequest rt = new DebitRequest(event.getMessageBody());
        return rt.getEntrustNo();
    }

    @Override
    public void onEntrustPropChanged(String newProp) {
        // The entered price is passed, so calcMaxAmount decides from it and the prop what
        // happens. The parent's handler is not called.
        calcMaxAmount(entrustView.getPrice());
    }

    @Override
    protected boolean isNewStockMode() {
        return true;
    }
}
