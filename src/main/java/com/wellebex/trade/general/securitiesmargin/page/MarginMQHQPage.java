/*
 * Buy-to-return page built on the stock buy page: it uses a margin entrust view, checks the
 * buyable quantity and sends the order as a DebitRequest of type "7". Three replies feed the page.
 * A 702 reply gives the enable amount from calcMaxAmount. Two kinds of 722 reply, the funds query
 * and the repayable-quantity query, are told apart only by the event ids stored in fundsEventId
 * and sellableAmountEventId. In automatic mode the repayable quantity is queried when a stock
 * loads; in custom-contract mode the view's requestRepaymentInfo supplies it.
 */
package com.wellebex.trade.general.securitiesmargin.page;

import android.content.Context;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.request2.DebitRequest;
import com.wellebex.armo.sdk.common.busi.request2.EntrustDebitRequest;
import com.wellebex.armo.sdk.common.busi.request2.RepaymentQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.securitiesmargin.views.TradeMarginEntrustView;
import com.wellebex.winner.trade.biz.stock.page.TradeStockEntrustBuyPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.entrustview.TradeMarketEntrustView;

/**
 * 买券还券：买入
 */
public class MarginMQHQPage extends TradeStockEntrustBuyPage {

    /**
     * The same object as entrustView, cast in initViews for the repayment controls; null until
     * then.
     */
    private TradeMarginEntrustView entrustView2;
    /**
     * Event id of the funds request from refreshAccountInfo; a 722 reply carrying this id goes to
     * handleQueryResult.
     */
    private int fundsEventId;
    /**
     * Event id of the latest repayable-quantity query. Both queries answer with function id 722,
     * so this id is what separates their replies.
     */
    private int sellableAmountEventId;

    public MarginMQHQPage(Context context, TabViewPagerController controller) {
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
        entrustView2 = (TradeMarginEntrustView) entrustView;
        entrustView2.setAddProp0(true);
        entrustView2.setEntrustPropAdapter("1");
        entrustView2.setPriceRowVisibility(View.VISIBLE);
        // The repayment choices appear only when account type 2 is supported, whereas the
        // sell-to-repay page checks type 1.
        if (AccountUtils.isAccountTypeSupported(2)) {
            entrustView2.setRepaymentRowVisible(true);
            entrustView2.addRepaymentItem(getResources().getString(
                    R.string.rr_huan_quan_fang_shi_auto));
            entrustView2.addRepaymentItem(getResources().getString(
                    R.string.rr_huan_quan_fang_shi_custom));
            entrustView2.checkEntrustProp();
        }
        // The amount-to-repay row starts hidden and is shown only when a repayable-quantity reply
        // carries a value.
        entrustView2.setNeedAmountRowVisible(false);
        entrustView2.setNeelAmountLabel("应还数量");
        entrustView2.setType("rq");

        entrustView2
                .setOnRepaymentItemSelectedListener(new TradeMarginEntrustView.OnRepaymentItemSelectedListener() {

                    @Override
                    // 选中第二项:客户指定合约
                    public void onSecondRepaymentSelected() {
                        entrustView2.requestRepaymentInfo();
                    }

                    @Override
                    // 选中第一项:系统自动抵扣
                    public void onFirstRepaymentSelected() {
                        // Automatic mode just hides the row again; no new query is sent.
                        entrustView2.setNeedAmountRowVisible(false);
                    }
                });

        entrustFunctionId = 704;
    }

    @Override
    protected void refreshAccountInfo() {
        // The funds query is a generic column request built with 112 and 722, money type "0", and
        // sent with seat "04". Its event id is kept so the matching 722 reply can be recognised.
        ColumnIndexBusiness request = new ColumnIndexBusiness(112, 722);
        request.insertString("money_type", "0");
        fundsEventId = TradeRequests.sendWithSeat(request, networkHandler,
                "04");
    }

    @Override
    protected void calcMaxAmount(String price) {
        // 股票代码不存在的处理
        if (stock == null || CommonUtils.isBlank(price)) {
            // Reached when no stock is loaded or the price is blank: the enable amount is blanked
            // and no query is sent.
            entrustView2.setEnableAmount("");
            return;
        }

        String stockAccount = entrustView.getStockAccount();
        // ////股东代码
        if (null == stockAccount || stockAccount.length() <= 0) {
            // A missing stock account shows a toast and skips the query, leaving the previous
            // enable amount shown.
            ToastUtil.showShortToast(context.getString(R.string.hs_tg_gudong_stock_unexist));
            return;
        }
        String ep = entrustView.getEntrustProp();
        if (CommonUtils.isBlank(ep) || TradeConstants.flagZero.equals(ep)) {// 委托属性为空或0时,使用输入的价格
            // The price must also parse as a float, and a blank ep is then sent as flagZero's
            // text.
            if (CommonUtils.isBlank(price) || !CommonUtils.isFloatString(price)) {
                return;
            }
            ep = TradeConstants.flagZero.toString();
        } else {
            // For any other prop the price is replaced with "1" unless isCode4358Info holds for
            // the stock. For example, a non-zero prop with entered price "10.50" sends "1".
            if (stock != null && !CommonUtils.isCode4358Info(stock)) {
                price = "1";
            }
        }

        // The max-amount query uses entrust type "7", the same as the order in submitOrder. Its
        // reply arrives as function 702, is parsed as an EntrustDebitRequest and goes to
        // handleEnableAmount.
        EntrustDebitRequest rt = new EntrustDebitRequest();
        rt.setStockAccount(stockAccount);
        rt.setExchangeType(entrustView.getExchangeType());
        rt.setStockCode(stock.getCode());
        rt.setEntrustPrice(price);
        rt.setEntrustProp(ep);
        rt.setEntrustType("7");
        TradeRequests.sendDd(rt, networkHandler);
    }

    @Override
    protected String getPriceCheckMessage(String checkRet) {
        // Checks run in order, and the first failure returns: parent checks, then amount above the
        // enable amount, then a minimum lot of 200 where isCode4358Info holds and 100 otherwise.
        // For example, 150 passes against an enable amount of 300 but fails the 200 minimum. A
        // blank amount parses to 0 and always fails the minimum.
        checkRet = super.getPriceCheckMessage(checkRet);
        if (!CommonUtils.isBlank(checkRet)) {
            return checkRet;
        }
        int amount = ParseUtils.parseInt(entrustView.getAmount(), 0);
        int sellable = ParseUtils.parseInt(entrustView.getEnableAmount(), 0);
        if (amount > sellable) {
            return "数量异常，交易可能不会成功.";
        }
        if (CommonUtils.isCode4358Info(stock)) {
            if (amount < 200) {
                return "数量异常，交易可能不会成功.";
            }
        } else {
            if (amount < 100) {
                return "数量异常，交易可能不会成功.";
            }
        }

        // When every check passes, a stock where isCode4358Info holds and whose second price
        // editor is hidden gets the high price-limit message instead of an empty result.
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

        DebitRequest debitRequest = new DebitRequest();
        debitRequest.setStockAccount(entrustView.getStockAccount());
        debitRequest.setStockCode(entrustView.getCode());
        debitRequest.setExchangeType(entrustView.getExchangeType());
        debitRequest.setEntrustAmount(entrustView.getAmount());
        // Entrust type "7" with direction "1" marks a buy; the serial number below is added only
        // in custom-contract mode.
        debitRequest.setEntrustType("7");
        debitRequest.setEntrustBs("1");
        debitRequest.setEntrustPrice(entrustView.getPrice());
        if (!entrustView2.isContractNoDisabled()) {
            debitRequest.setSerialNo(entrustView2.getContratNo());
        }
        debitRequest
                .setEntrustProp(((TradeMarketEntrustView) (entrustView))
                        .getEntrustProp());
        confirmSubmit(debitRequest);
    }

    @Override
    public void onEntrustDone() {

        // Only custom-contract mode refreshes anything after an order, namely the chosen
        // contract's repayment info. The parent's onEntrustDone is not run.
        if (!entrustView2.isContractNoDisabled()) {
            entrustView2.requestRepaymentInfo();
        }
    }

    @Override
    protected void onStockLoaded(Stock stock) {
        // After the parent handles the new stock, the repayable quantity is queried only in
        // automatic mode; custom mode gets its amount through requestRepaymentInfo.
        super.onStockLoaded(stock);

        if (entrustView2.isContractNoDisabled()) {
            queryEnableAmount(stock);
        }
    }

    //可以还券数量
    private void queryEnableAmount(Stock stock) {
        RepaymentQueryRequest request = new RepaymentQueryRequest();
        request.setQueryType("0");// 查询可还数量

        request.setExchangeType(entrustView.getExchangeType());
        request.setStockAccount(entrustView.getStockAccount());
        request.setStockCode(stock.getCode());

        // Each send overwrites sellableAmountEventId, so only the reply to the latest query is
        // recognised, and replies to earlier ones match neither stored id.
        sellableAmountEventId  = TradeRequests
                .sendDefault(request, networkHandler);
    }

    @Override
    protected String getEntrustNum(INetworkEvent event) {
        DebitRequest rt = new DebitRequest(event.getMessageBody());
        return rt.getEntrustNo();
    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent netEvent) {
        // 预扣信息
        if (702 == netEvent.getFunctionId()) {
            // 702 replies are consumed here and not passed to the parent.
            handleEnableAmount(new EntrustDebitRequest(netEvent.getMessageBody()));
            return true;
        }

        // 查询可还数量：合约
        if (722 == netEvent.getFunctionId()
                && netEvent.getEventId() == sellableAmountEventId)  {
            RepaymentQueryRequest balance = new RepaymentQueryRequest(netEvent.getMessageBody());
            String returnBalanceStr = balance.getPaybackReturnAmount();
            // A blank payback amount hides the row; otherwise the row is shown with that value.
            if (CommonUtils.isBlank(returnBalanceStr)) {
                entrustView2.setNeedAmountRowVisible(false);
            } else {
                entrustView2.setNeedAmountRowVisible(true);
                entrustView2.setNeedAmount(returnBalanceStr);
            }
        } else if (722 == netEvent
                .getFunctionId() && netEvent.getEventId() == fundsEventId) {
            handleQueryResult(netEvent);
        }

        // 722 replies are not consumed: after the branch above they still reach the parent
        // handler, as do all other function ids.
        return super.handleOtherEvent(netEvent);
    }

    private void handleEnableAmount(EntrustDebitRequest debitQueryRequest) {
        // A blank or "0" error number counts as success and shows the enable amount. Any other
        // code keeps the old amount and shows the error info as a toast, if there is any.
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
    public void onEntrustPropChanged(String newProp) {
        // The current price is passed, so calcMaxAmount queries the limit again for the new
        // prop. The parent's handler is not called.
        calcMaxAmount(entrustView.getPrice());
    }

    @Override
    protected boolean isNewStockMode() {
        return true;
    }
}
