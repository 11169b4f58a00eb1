/*
 * Loads the data for the IPO purchase-results page and pushes it to an IMyPurchaseView. The
 * constructor runs init, which picks the sub-system number from the current session and the page
 * mode from the host activity's intent. It then sends a fund balance query and one or two
 * lucky-stock queries. All replies come back to a single NetworkEventHandler. That handler turns
 * function 355 rows into IpoPaymentItem objects, appended to a shared list and a running balance
 * total, and turns function 405 into the available fund balance. View updates are posted through
 * the same handler.
 */
package com.wellebex.trade.general.ipo.presenter;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.ipo.IpoLuckyQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.trade.general.ipo.model.IpoPaymentItem;
import com.wellebex.trade.general.ipo.views.IMyPurchaseView;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.ArrayList;
import java.util.List;

public class MyPurchasePresenter {
    private IMyPurchaseView view;
    /**
     * Sub-system number stamped on every query. It is 103 by default and switched to 112 in init
     * when the current session is a margin session.
     */
    private int subSystemNo = 103;
    private FundBalanceQuery bankMoneyRequest;
    /**
     * Event ID of the stock_type "G" lucky query. Rows in the reply with this ID are marked
     * selected, which IPOPaymentAdapter shows as the bond icon. It stays 0 when no "G" query is
     * sent.
     */
    private int lastRequestId;
    /**
     * Page mode read from the intent extra "pageDataType". Mode 0 queries stock types "G" and "4",
     * mode 1 only "4", and mode 2 only "G"; any other value sends no stock query.
     */
    private int pageDataType;
    /**
     * Sum of the lucky balances of all rows received so far. Both this and the list below grow
     * with each 355 reply and are not cleared, so in mode 0 the second reply's update covers the
     * rows of both queries.
     */
    private float luckyBalance = 0f;
    private List<IpoPaymentItem> stockPaymentList = new ArrayList<>();

    public MyPurchasePresenter(IMyPurchaseView view) {
        this.view = view;
        init();
    }

    private void init() {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession != null && clientSession.isMargin()) {
            subSystemNo = 112;
        }

        // Only a fragment view has an activity to read the mode from; any other view falls back to
        // mode 0.
        if (view instanceof AbstractBaseFragment) {
            pageDataType = ((AbstractBaseFragment) view).getActivity().getIntent().getIntExtra("pageDataType", 0);
        } else {
            pageDataType = 0;
        }
        // Both requests go out back to back and share one handler, so their replies can arrive in
        // either order. Each reply updates only its own part of the view.
        requestBankMoney();
        requestStockList();
    }

    public int getPageDataType() {
        return pageDataType;
    }

    private Handler handler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // A missing event is treated as a failure and hands the view a null list via
            // errorResult. A non-zero return code goes to netWorkError instead.
            if (event == null) {
                errorResult();
                return;
            }
            if (event.getReturnCode() != 0) {
                netWorkError(event);
                return;
            }
            int functionId = event.getFunctionId();
            switch (functionId) {
                case 355: {
                    IpoLuckyQuery ipoLuckyQuery = new IpoLuckyQuery(event.getMessageBody());
                    for (int i = 0; i < ipoLuckyQuery.getRowCount(); i++) {
                        ipoLuckyQuery.setIndex(i);
                        IpoPaymentItem ipoStockItem = new IpoPaymentItem();
                        // Rows from the reply to the "G" query are marked selected; rows from the
                        // type "4" reply keep the default.
                        if (event.getEventId() == lastRequestId) {
                            ipoStockItem.setSelected(true);
                        }
                        ipoStockItem.setMarketType(ipoLuckyQuery.getExchangeType());
                        ipoStockItem.setPrice(ipoLuckyQuery.getIssuePrice());
                        ipoStockItem.setStatus(ipoLuckyQuery.getIpoLuckyAmount());
                        ipoStockItem.setApplyLimit(ipoLuckyQuery.getLuckyBalance());
                        ipoStockItem.setRemark(ipoLuckyQuery.getStockAccount());
                        ipoStockItem.setApplyCode(ipoLuckyQuery.getStockCode());
                        ipoStockItem.setName(ipoLuckyQuery.getStockName());
                        stockPaymentList.add(ipoStockItem);
                        // A lucky balance that cannot be parsed is left out of the total, but its
                        // row is still added. For example, rows of "100" and "abc" give a total
                        // shown as "100.0".
                        try {
                            float balance = Float.parseFloat(ipoLuckyQuery.getLuckyBalance());
                            luckyBalance += balance;
                        } catch (Exception e) {
                        }
                    }
                    // The view update is posted as a Runnable through the handler rather than
                    // applied inline. The list passed is the presenter's own accumulating list.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setLuckyBalance(String.valueOf(luckyBalance));
                            view.refreshStockPaymentList(stockPaymentList);
                            view.setLuckyStockNum(stockPaymentList.size());
                        }
                    });
                    break;
                }
                case 405: {
                    // Kept in a field so the posted Runnable can read the enable balance when it
                    // runs.
                    bankMoneyRequest = new FundBalanceQuery(event.getMessageBody());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setBankMoney(bankMoneyRequest.getEnableBalance());

                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void errorResult() {
            // Signals failure by handing the view a null list in place of rows.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.refreshStockPaymentList(null);
                }
            });
        }
    };

    /**
     * Only lucky queries with function ID 355 are sent, and the mode decides the stock_type
     * filter. In mode 0 the given request is sent as type "G" and its ID recorded. A fresh query
     * with the same sub-system number is then sent as type "4", and its ID is not kept.
     */
    private void sendRequest(TradeBusiness request) {
        int functionId = request.getFunctionId();
        switch (pageDataType) {
            case 0: {
                if (functionId == 355) {
                    request.insertString("stock_type", "G");
                    lastRequestId = TradeRequests.sendDefault(request, handler);
                    IpoLuckyQuery luckyQuery = new IpoLuckyQuery();
                    luckyQuery.setSubSystemNo(subSystemNo);
                    luckyQuery.insertString("stock_type", "4");
                    TradeRequests.sendDefault(luckyQuery, handler);
                }
                break;
            }
            case 1: {
                request.insertString("stock_type", "4");
                if (functionId == 355) {
                    TradeRequests.sendDefault(request, handler);
                }
                break;
            }
            case 2: {
                request.insertString("stock_type", "G");
                if (functionId == 355) {
                    lastRequestId = TradeRequests.sendDefault(request, handler);
                }
                break;
            }
            default:
                break;
        }
    }

    private void requestStockList() {
        IpoLuckyQuery luckyQuery = new IpoLuckyQuery();
        luckyQuery.setSubSystemNo(subSystemNo);
        sendRequest(luckyQuery);
    }

    /**
     * The fund balance query is sent directly rather than through the mode switch, so the balance
     * is requested in every mode.
     */
    private void requestBankMoney() {
        FundBalanceQuery fundBalanceQuery = new FundBalanceQuery();
        fundBalanceQuery.setSubSystemNo(subSystemNo);
        TradeRequests.sendDefault(fundBalanceQuery, handler);
    }

}
