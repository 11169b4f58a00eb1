/*
 * Base for the list services: it turns its subclasses' abstract count and page requests into the
 * MarketListService callbacks and keeps a trade-time flag. getCount tries the subclass's local
 * count first; on failure it shows the title and asks the server through the six-argument
 * requestItems. cancelPreviousAndGetItems sends a page request and replaces stockListener, so only
 * replies whose id matches the newest request reach the caller. The first page with rows fixes the
 * market, loads its trading sessions and server time, and a handler-driven timer then advances a
 * calendar and recomputes inTradeFlag until stopServerTime or a non-trading-day reply stops it.
 */
package com.wellebex.quote.market.sublist.service;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.MarketListRequest;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuoteTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class MarketListServiceImpl implements MarketListService {

    /**
     * Replaced on each page request; replies that arrive while it is null are dropped.
     */
    protected OnQueryStockListener stockListener;
    protected final MarketListRequest model;
    /**
     * Set from the first row of the first page and cleared by stopServerTime or by a failure in
     * updateMarket; server-time and day-data replies compare against it.
     */
    private QuoteMarket quoteMarket;
    private boolean inTradeFlag;
    private TradeTime[] tradeTimes;
    private int refreshTime;

    public MarketListServiceImpl(MarketListRequest model) {
        this.model = model;
    }

    /**
     * The local count is preferred. On failure showTitle is called and the server is queried, and
     * listener.onFailed is not called on this path.
     */
    @Override
    public void getCount(@NonNull final OnGetCountListener listener) {
            queryCount(new OnQueryCountListener() {
                @Override
                public void onSuccess(int count) {
                    listener.onSuccess(count);
                }

                @Override
                public void onFailed() {
                    listener.showTitle();
                    queryCountFromServer(listener);
                }
            });
    }

    @Override
    public void cancelPreviousAndGetItems(int currentPosition, int itemPerPage,
                                          final int sortType, final int sort,
                                          final OnGetItemsListener listener) {
        // The new listener accepts only rows whose id equals this request's id, so replies to
        // earlier pages are dropped; failures carry no id and reach the newest listener.
        final int requestId = requestItems(currentPosition, itemPerPage, sortType, sort, model.getFieldIds());
        stockListener = new OnQueryStockListener() {
            @Override
            public void onSuccess(int reqId, List<MarketDetailStockInfo> stockInfos) {
                if (reqId == requestId) {
                    listener.onSuccess(stockInfos);
                    // Rows are shown first; updateMarket then acts only once per service.
                    updateMarket(stockInfos);
                }
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        };
    }

    protected abstract void queryCount(OnQueryCountListener listener);
    protected abstract int requestItems(int currentPosition, int itemPerPage, int sortType, int sort, int[] fieldIds);
    protected abstract int requestItems(int currentPosition, int itemPerPage, int sortType, int sort, int[] fieldIds, IQuoteResponse<Integer> response);

    /**
     * Adds getTotal of every market whose bourse is known, skipping null entries and unknown
     * markets. It returns null when no bourse was found, so callers can tell missing data from a
     * total of 0. Example: one market with total 120 plus one unknown market gives 120.
     */
    protected Integer sumTotals(QuoteMarket... markets) {
        if (markets == null) {
            return null;
        }
        Integer count = null;
        for (QuoteMarket item : markets) {
            if (item != null) {
                QuoteBourse bourse = QuoteManager.getQuoteBourse(item);
                if (bourse != null) {
                    if (count == null) {
                        count = bourse.getTotal();
                    } else {
                        count += bourse.getTotal();
                    }
                }
            }
        }
        return count;
    }

    private void queryCountFromServer(@NonNull final OnGetCountListener listener) {
        // Asks the subclass's count query with fixed arguments 0, 1000, 10057 and 1 and no field
        // ids; a nonzero error number ends it without calling the listener.
        requestItems(0, 1000, 10057, 1, new int[0], new IQuoteResponse<Integer>() {
            @Override
            public void onResponse(QuoteResult<Integer> result) {
                if (result.getErrorNo() != 0) {
                    return;
                }
                listener.onSuccess(result.getData());
            }
        });
    }

    /**
     * Forwards each reply's event id so the current stockListener can match it against its
     * request.
     */
    private IQuoteResponse<List<MarketDetailStockInfo>> stockResponse = new IQuoteResponse<List<MarketDetailStockInfo>>() {
        @Override
        public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
            if (stockListener == null) {
                return;
            }
            if (result.getErrorNo() == 0) {
                stockListener.onSuccess(result.getEventId(), result.getData());
            } else {
                stockListener.onFailed();
            }
        }
    };

    protected IQuoteResponse<List<MarketDetailStockInfo>> getStockResponse() {
        return stockResponse;
    }

    protected void updateMarket(List<MarketDetailStockInfo> list) {
        // Runs once per service until stopServerTime clears quoteMarket. If the first row has no
        // trading sessions, market 4353 and its bourse times are used instead. Any exception, such
        // as an empty list, resets quoteMarket so the next page tries again.
        if (quoteMarket == null) {
            try {
                quoteMarket = list.get(0);
                tradeTimes = getTradeTimes(list.get(0));
                if (tradeTimes == null || tradeTimes.length == 0) {
                    quoteMarket = new QuoteMarket(4353);
                    tradeTimes = QuoteManager.getQuoteBourse(quoteMarket).getTimes();
                }
                refreshTime = ConfigManager2.getInstance().getPreferences().getInt("refresh_time");
                requestServerTime();
            } catch (Exception e) {
                quoteMarket = null;
            }
        }
    }

    public TradeTime[] getTradeTimes(CodeInfo codeInfo) {
        if (codeInfo == null) {
            return null;
        }
        return QuoteManager.getTradeTimes(codeInfo);
    }

    @Override
    public boolean inTradeTime() {
        return inTradeFlag;
    }

    private void requestServerTime() {
        // The captured market lets onServerTime ignore a reply that arrives after stopServerTime
        // or after the market changed.
        final QuoteMarket market = quoteMarket;
        QuoteRequests.queryMarketQuoteTime(quoteMarket, new IQuoteResponse<Long>() {
            @Override
            public void onResponse(QuoteResult<Long> result) {
                // On error the device clock is used; a good reply is in seconds and is multiplied
                // by 1000 to get milliseconds.
                if (result.getErrorNo() != 0) {
                    onServerTime(System.currentTimeMillis());
                    return;
                }
                onServerTime(result.getData() * 1000);
            }

            private void onServerTime(long serverTime) {
                if (quoteMarket == null || quoteMarket != market) {
                    return;
                }
                Date date = new Date(serverTime);
                startTimer(date);
                // Once the timer has started, the day-data query is sent; its reply arrives at
                // handler and may stop the timer.
                QuoteRequests.queryDayData(quoteMarket.getCodeType(), date, handler);
            }

        });
    }

    @Override
    public void stopServerTime() {
        // Clearing quoteMarket makes pending server-time replies return early and lets
        // updateMarket run again on the next page.
        quoteMarket = null;
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Each tick moves the calendar forward by refreshTime and schedules the next tick after
     * refreshTime milliseconds, so the calendar follows server time without further requests.
     * Example: 09:00:00 with refreshTime 5000 becomes 09:00:05 on the next tick.
     */
    private void startTimer(Date time) {
        calendar.setTime(time);
        calendar.add(Calendar.MILLISECOND, refreshTime);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTimer(calendar.getTime());
            }
        }, refreshTime);
        updateTradeState();
    }

    private void updateTradeState() {
        // Minutes since midnight in GMT+8. For example, 09:15 gives 555.
        int minutes = QuoteTimeUtils.minutesOfDay(calendar.getTime());
        // in trade time from 30 minutes before a session opens until 30 minutes after it closes
        for (TradeTime time : tradeTimes) {
            // Example: a session opening at 570 counts from 540; the upper bound close plus 30 is
            // excluded.
            if (minutes < time.getOpenTime() - 30 || minutes >= time.getCloseTime() + 30) {
                continue;
            }
            inTradeFlag = true;
            return;
        }
        inTradeFlag = false;
    }

    /**
     * Shared by startTimer and updateTradeState; after the first server time only the timer moves
     * it.
     */
    private Calendar calendar = Calendar.getInstance();

    private Handler handler = new NetworkEventHandler() {
        @Override
        public void errorResult() {
        }

        @Override
        public void hsHandleMessage(Message message) {
            INetworkEvent event = (INetworkEvent) message.obj;
            // Only replies with function id 306 are read. A reply for another market, or a
            // trading-day flag other than "true", stops the timer and clears inTradeFlag.
            if (event.getFunctionId() == 306) {
                BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                String marketStr = packet.getString("market_type");
                String flag = packet.getString("istrade_day");
                QuoteMarket m = new QuoteMarket();
                m.setCodeType(ParseUtils.parseInt(marketStr, 0));
                if (!m.equals(quoteMarket)) {
                    flag = null;
                }
                if (flag == null || !flag.equals("true")) {
                    //非交易日，停止时间
                    handler.removeCallbacksAndMessages(null);
                    inTradeFlag = false;
                }
            }
        }
    };

    /**
     * Implemented inside cancelPreviousAndGetItems, where reqId is matched against the latest
     * request id.
     */
    public interface OnQueryStockListener {
        void onSuccess(int reqId, List<MarketDetailStockInfo> list);
        void onFailed();
    }

    public interface OnQueryCountListener {
        void onSuccess(int count);
        void onFailed();
    }


}
