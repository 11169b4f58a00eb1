/*
 * Loads and presents one holding's details: a summary handed in through init, a deal list built
 * from two chained trade requests, and a quote title, all driven through a single message handler.
 * loadDealData's response fills the history rows and then triggers loadRecentDeals, whose response
 * appends recent rows and only then hands the combined list to the view. The stock-lookup branch
 * of the handler serves three callers, which it tells apart by the entrustDirection and
 * quoteRequested fields that forwardEntrustPage and forwardQuote set before calling loadHqData.
 * init must run before any load, since every request uses the stored stock code.
 */
package com.wellebex.winner.trade.biz.query.sx.detail.hold;

import android.content.Intent;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.TradeApplication;
import com.wellebex.winner.trade.biz.query.sx.detail.model.HoldDetailItem;
import com.wellebex.winner.trade.biz.query.sx.detail.model.HoldSummary;
import com.wellebex.winner.trade.biz.query.sx.detail.model.StockTitleInfo;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 描述：持仓详情
 */

public class HoldDetailPresenter implements TradeHoldDetailPageContract.Presenter {
    /**
     * Last code looked up for the title quote; it is set only in loadQuote.
     */
    private CodeInfo codeInfo;
    private ColumnIndexBusiness dealHistory;
    private ColumnIndexBusiness recentDeals;
    private String stockCode;
    /**
     * Combined deal rows: history rows come first with position 0, then recent rows with position
     * 1. forwardDetail relies on this order to map a list index back to its source response.
     */
    private List<HoldDetailItem> dealList = new ArrayList<>();
    /**
     * Pending trade direction from forwardEntrustPage, where -1 means none. Only 1 and 2 open a
     * page in forwardTrade, and the lookup branch resets the field to -1 after use.
     */
    private int entrustDirection = -1;
    private TradeHoldDetailPageContract.View view;
    private String marketCode;
    /**
     * Set by forwardQuote so the next lookup response opens the quote page instead of refreshing
     * the title; it is cleared once consumed.
     */
    private boolean quoteRequested = false;

    private TradeHoldTitle titleView;

    private HoldSummary holdSummary;
    /**
     * Receives every response sent with this handler and routes it by function id. The ids 402 and
     * 411 are the ones given when the two deal requests are built.
     */
    NetworkEventHandler messageHandler = new NetworkEventHandler() {

        @Override
        public void errorResult() {
        }

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;

            // The list is cleared in the history branch, not the recent one, so a refresh restarts
            // the combined list and recent rows are always appended after history. The recent
            // request is chained from here, so its response cannot arrive before the history rows
            // exist.
            if (402 == event.getFunctionId()) {
                dealList.clear();
                dealHistory = new ColumnIndexBusiness(event.getMessageBody());
                for (int i = 0; i < dealHistory.getRowCount(); i++) {
                    dealHistory.setIndex(i);
                    HoldDetailItem item = new HoldDetailItem();
                    // Fields are packed into the generic item: name holds entrust_bs, code holds
                    // the date, and exchangeType holds business_balance. The view reads them back
                    // through the same getters.
                    item.setName(dealHistory.getString("entrust_bs"));
                    item.setCode(dealHistory.getString("date"));
                    item.setPrice(dealHistory.getString("business_price"));
                    item.setAmount(dealHistory.getString("business_amount"));
                    item.setExchangeType(dealHistory.getString("business_balance"));
                    item.setPosition(0);
                    dealList.add(item);
                }
                loadRecentDeals();
            } else if (411 == event.getFunctionId()) {
                recentDeals = new ColumnIndexBusiness(event.getMessageBody());
                for (int i = 0; i < recentDeals.getRowCount(); i++) {
                    recentDeals.setIndex(i);
                    HoldDetailItem item = new HoldDetailItem();
                    item.setName(recentDeals.getString("business_name"));
                    item.setCode(recentDeals.getString("date"));
                    item.setPrice(recentDeals.getString("business_price"));
                    item.setAmount(recentDeals.getString("business_amount"));
                    item.setExchangeType(recentDeals.getString("business_balance"));
                    item.setPosition(1);
                    dealList.add(item);
                }
                // The list reaches the view only after both responses have arrived, and only while
                // the view is attached.
                if (view.isAlive()) {
                    view.showDealView(dealList, dealHistory, recentDeals);
                }
            } else if (217 == event.getFunctionId()) {
                ExchangeStockQuery query = new ExchangeStockQuery(event.getMessageBody());
                // When several rows come back, the row whose exchange type equals the market code
                // from init is used; a single row is taken as is. Zero rows, or no match, leave
                // codeInfo null, and the response is dropped with any pending direction or quote
                // flag kept for the next lookup.
                CodeInfo codeInfo = null;
                if (query.getRowCount() != 1) {
                    for (int i = 0; i < query.getRowCount(); i++) {
                        query.setIndex(i);
                        if (query.getExchangeType().equals(marketCode)) {
                            codeInfo = new CodeInfo(query.getString("stock_code"), (int) query.getStockTypeValue());
                            break;
                        }
                    }

                } else {
                    codeInfo = new CodeInfo(query.getString("stock_code"), (int) query.getStockTypeValue());
                }

                if (codeInfo == null) {
                    return;
                }

                // A pending trade takes priority over a pending quote. The direction is reset even
                // when the view is gone, so a stale request cannot fire on a later lookup.
                if (entrustDirection > 0) {
                    if (view.isAlive()) {
                        forwardTrade(codeInfo);
                    }
                    entrustDirection = -1;
                    return;
                }
                // The flag is cleared before the view check, so a detached view still consumes it.
                if (quoteRequested) {
                    quoteRequested = false;
                    if (view.isAlive()) {
                        view.forwardQuote(new Stock(codeInfo));
                    }
                    return;
                }

                // With no pending action, the lookup result only refreshes the title, as happens
                // on refreshView.
                loadQuote(codeInfo);
            }

        }
    };

    /**
     * Registers itself with the view so that the view can report clicks and its detach back to
     * this presenter.
     */
    public HoldDetailPresenter(TradeHoldDetailPageContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void init(String stockCode, String market, TradeHoldTitle titleView, HoldSummary holdSummary) {
        this.stockCode = stockCode;
        this.marketCode = market;
        this.titleView = titleView;
        this.holdSummary = holdSummary;
    }


    @Override
    public void removeHandler() {
        // Drops every queued message and callback on the handler, so responses already queued are
        // not delivered to a detached view.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadHqData() {
        TradeRequests.sendCapitalQuery(messageHandler, 0, stockCode);
    }

    @Override
    public void loadBaseData() {
       view.showHoldView(holdSummary);
    }


    @Override
    public void loadDealData() {
        // Margin sessions use function 112 and others use 103; loadRecentDeals repeats the same
        // choice.
        int funcNo = 103;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().isMargin()) {
            funcNo = 112;
        }
        // 402 is the id that the handler matches to treat the reply as deal history.
        ColumnIndexBusiness rq = new ColumnIndexBusiness(funcNo, 402);
        rq.insertString("stock_code", stockCode);
        rq.insertString("sort_direction", "1");
        RequestHelper.sendRequestWithOptions(rq, messageHandler, true);
    }

    private void loadRecentDeals() {
        int funcNo = 103;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().isMargin()) {
            funcNo = 112;
        }
        ColumnIndexBusiness rq = new ColumnIndexBusiness(funcNo, 411);
        rq.insertString("stock_code", stockCode);
        // The window runs from 31 days before the session's init date to the day before it.
        // Calendar.add rolls correctly across month and year ends.
        rq.insertString("start_date", formatDateOffset(-31));
        rq.insertString("end_date", formatDateOffset(-1));
        rq.insertString("sort_direction", "1");
        RequestHelper.sendRequestWithOptions(rq, messageHandler, true);
    }

    private String formatDateOffset(int offset) {
        Calendar calendar = Calendar.getInstance();
        // If init_date cannot be parsed, the error is logged and the calendar keeps the current
        // time, so the offset is applied to now instead.
        try {
            calendar.setTime(getInitDate());
        } catch (ParseException e) {
            LogUtils2.error(e.getMessage());
        }
        calendar.add(Calendar.DATE, offset);
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.CHINA);
        return sdf.format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * 初始化日期
     *
     * @return date
     */
    private Date getInitDate() throws ParseException {
        // Reads init_date from the current session's user info map and parses it.
        String initDate = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getUserInfo().get("init_date");
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
        return sdf.parse(initDate);
    }


    @Override
    public void refreshView() {
        // The summary is shown first from local data; the lookup and deal requests follow, and
        // their responses arrive later through the handler.
        loadBaseData();
        loadHqData();
        loadDealData();
    }

    @Override
    public void forwardEntrustPage(int detailPosition) {
        // Stored before the lookup so that the handler knows to open the entrust page once the
        // code arrives.
        entrustDirection = detailPosition;
        loadHqData();
    }

    @Override
    public void forwardDetail(int flagNo, int bindno) {
        String activityId = "";
        Intent intent = new Intent();
        intent.putExtra("title_name", "");
        intent.putExtra("hideBottomLayout", true);
        // flagNo is the item's position tag: 0 marks history rows, and any other value marks
        // recent rows. The raw content of the matching response is passed along with an index into
        // it. For example, with 3 history rows, list index 4 becomes index 1 in the recent
        // response.
        if (flagNo == 0) {
            intent.putExtra("index", bindno);
            intent.putExtra("byte_data", dealHistory.getRawContent());

        } else {
            // recent deals follow the history rows in the combined list
            intent.putExtra("index", bindno - dealHistory.getRowCount());
            intent.putExtra("byte_data", recentDeals.getRawContent());
        }
        intent.putExtra("activity_id", activityId);
        view.forwardDetail(activityId, intent);
    }

    @Override
    public void forwardQuote() {
        // Works like forwardEntrustPage: the lookup branch reads this flag once the code arrives.
        quoteRequested = true;
        loadHqData();
    }

    private void loadQuote(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
        // Field ids are passed as given. The callback only updates the title, and any non-zero
        // error number leaves the title unchanged.
        TradeRequests.sendQuoteField4(codeInfo, new int[]{1, 49, 2}, new IQuoteResponse<Realtime>() {
            @Override
            public void onResponse(QuoteResult<Realtime> quoteResult) {
                if (quoteResult.getErrorNo() != 0) {
                    return;
                }
                Realtime field = quoteResult.getData();
                StockTitleInfo stockTitleInfo = new StockTitleInfo();
                stockTitleInfo.setStockCode(field.getCode());
                stockTitleInfo.setStockName(field.getStockName());
                float newprice = field.getNewPrice();
                float preClosePrice = field.getPrevClosePrice();
                // The price is the float's plain string form; for example, 10.5f becomes 10.5.
                stockTitleInfo.setPrice(newprice + "");
                stockTitleInfo.setPercent(QuoteAlgorithm.getZhangdiefu(newprice, preClosePrice, true));
                titleView.setTitleView(stockTitleInfo);
            }
        });
    }

    private void forwardTrade(CodeInfo codeInfo) {
        Stock stock = new Stock(codeInfo);
        Intent intent = new Intent();
        intent.putExtra("stock_key", stock);
        intent.putExtra("stock_code", codeInfo.getCode());
        // The high byte of the code type selects this branch, and code type 7180 is checked
        // separately within it. The toasts only warn and do not stop the page from opening.
        if (7168 == (codeInfo.getCodeType() & 0xFF00)) {
            if (ConfigManager2.getInstance().getTradeSysConfig().getFunctionItem("1-21-30") == null) {
                ToastUtil.showShortToast(TradeApplication.getApplication().getResources().getString(R.string.hs_trade_this_unsupport_guzhuan_trade));
            }
            if (codeInfo.getCodeType() == 7180) {
                if (ConfigManager2.getInstance().getTradeSysConfig().getFunctionItem("") == null) {
                    ToastUtil.showShortToast(TradeApplication.getApplication().getResources().getString(R.string.hs_trade_this_unsupport_pre_stock_trade));
                }
                if (entrustDirection == 1) {
                    view.forwardEntrustPage("", intent);
                } else if (entrustDirection == 2) {
                    view.forwardEntrustPage("", intent);
                }
            } else {
                if (entrustDirection == 1) {
                    view.forwardEntrustPage("", intent);
                } else if (entrustDirection == 2) {
                    view.forwardEntrustPage("", intent);
                }
            }
        } else {
            // Other code types are routed by account type: equity accounts use the id ending in -1
            // for direction 1 and the one ending in -2 for direction 2. Accounts that are neither
            // equity nor margin open nothing.
            if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().isEquity()) {
                if (entrustDirection == 1) {
                    view.forwardEntrustPage("1-21-4-1", intent);
                } else if (entrustDirection == 2) {
                    view.forwardEntrustPage("1-21-4-2", intent);
                }
            } else if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().isMargin()) {
                if (entrustDirection == 1) {
                    view.forwardEntrustPage("", intent);
                } else if (entrustDirection == 2) {
                    view.forwardEntrustPage("", intent);
                }
            }
        }
    }
}
