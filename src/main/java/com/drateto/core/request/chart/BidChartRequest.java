/*
 * Fetches the trade-detail (bid) list for one quote and keeps it in ChartCache across calls, so
 * each reply only needs the items after the last cached one. send(QuoteItem) resolves the
 * permission and host, then reads the last cached item's time under a lock on the interned id. It
 * sends that time as Param to "/linec" with "v4". In the callback the reply is parsed, the cache
 * is dropped when the trading day changed, and new items are merged onto the cached list; a copy
 * of the result is stored before the callback runs. send(String) first resolves the code to a
 * QuoteItem through a quote detail request.
 */
package com.drateto.core.request.chart;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.ChartCache;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ChartDataParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.response.chart.BidChartResponse;
import com.drateto.core.response.chart.BidItem;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BidChartRequest extends Request {

    public void send(final QuoteItem quoteItem, final IResponseCallback callback) {
        String permis;
        final String market;
        // Any exception while looking up the permission or the market, such as one from a null
        // quoteItem or id, is logged and reported as error -4 instead of propagating.
        try {
            permis = MarketPermission.getInstance().getPermission(quoteItem.id);
            if (TextUtils.isEmpty(permis)) {
                if (callback != null) {
                    sendError(callback, -8, "抱歉,您无该股票类型权限");
                }
                return;
            }

            // Ids ending in "sh" or "sz" go to the "pb" market; all other ids use the market
            // mapped from the permission.
            market = quoteItem.id.endsWith("sh") || quoteItem.id.endsWith("sz") ? "pb" : MarketPermission.getInstance().getMarket(permis);
        } catch (Exception e) {
            L.printStackTrace(e);
            sendError(callback, -4, "参数有误");
            return;
        }

        synchronized (quoteItem.id.intern()) {
            String bidTime = null;
            // A missing cache entry is replaced by an empty list, so bidTime stays null and the
            // request asks without a starting time.
            CopyOnWriteArrayList<BidItem> bidItems00 = ChartCache.getInstance().getBidItems(quoteItem.id);
            if (bidItems00 == null) {
                bidItems00 = new CopyOnWriteArrayList<>();
            }
            if (bidItems00 != null && bidItems00.size() > 0) {
                BidItem bidItem = bidItems00.get(bidItems00.size() - 1);
                if (bidItem != null) {
                    bidTime = bidItem.time;
                }

            }

            IRequestInfoCallback callback1 = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData data) {
                    synchronized (quoteItem.id.intern()) {
                        // The cache is read again inside the callback because other requests for
                        // the same id may have changed it after this request was sent.
                        CopyOnWriteArrayList<BidItem> bidItems00 = ChartCache.getInstance().getBidItems(quoteItem.id);
                        BidChartResponse response = ChartDataParser.parseBidResponse(data, quoteItem.market, quoteItem.subtype);
                        CopyOnWriteArrayList<BidItem> bidItems01 = response.bidItems;
                        // When the last cached item and the reply's mainTime fall on different
                        // days, the cached list is removed and the reply alone becomes the result.
                        if (isDayChanged(bidItems00, response.mainTime)) {
                            ChartCache.getInstance().removeBidItems(quoteItem.id);
                            bidItems00 = null;
                        }
                        if (bidItems00 != null && bidItems00.size() > 0) {
                            // An empty reply keeps the cached list as the result; otherwise the
                            // new items are merged onto the cached list in place.
                            if (bidItems01 == null || bidItems01.size() == 0) {
                                response.bidItems = bidItems00;
                            } else {
                                response.bidItems = mergeBidItems(bidItems00, bidItems01);
                            }
                        }
                        if (response.bidItems != null) {
                            // A new list copying response.bidItems is stored, separate from the
                            // list object the callback receives.
                            ChartCache.getInstance().addBidItems(quoteItem.id, new CopyOnWriteArrayList<>(response.bidItems));
                        }
                        callback.callback(response);

                    }
                }

                @Override
                public void exception(ErrorInfo e) {
                    sendException(callback, e);
                }
            };

			get(market, "/linec", new String[][]{
            {"Token", AppInfo.token},
            {"Symbol", quoteItem.id},
            {"Param", bidTime},
            {"permis", permis}
                    }, callback1, "v4");

        }
    }

    public void send(String stockCode, IResponseCallback callback) {
        if (TextUtils.isEmpty(stockCode)) {
            sendError(callback, -4, "参数有误");
            return;
        }

        QuoteDetailRequest quoteDetailRequest = new QuoteDetailRequest();
        quoteDetailRequest.send(stockCode, new int[]{1}, null,
				new IResponseInfoCallback() {

					@Override
					public void callback(Response response) {
						QuoteResponse quoteResponse = (QuoteResponse) response;
						ArrayList<QuoteItem> quoteItems = quoteResponse.quoteItems;
						QuoteItem quoteItem = null;
                        // The first quote item is passed on even when it is null; send(QuoteItem)
                        // then fails inside its try block and reports error -4.
                        if (quoteItems != null && quoteItems.size() > 0)
                            quoteItem = quoteResponse.quoteItems.get(0);
						send(quoteItem, callback);
					}

					@Override
					public void exception(ErrorInfo error) {
						sendException(callback, error);
					}

				});
	}

    /**
     * 合并新/历史成交明细数据
     *
     * @param bidItems00 本地成交明细集合
     * @param bidItems01 最新一笔成交明细集合
     * @return 合并后的成交明细集合
     */
    private CopyOnWriteArrayList<BidItem> mergeBidItems(
            CopyOnWriteArrayList<BidItem> bidItems00, CopyOnWriteArrayList<BidItem> bidItems01) {

        // 本地最新一笔成交明细时间
        BidItem oldBidItems = bidItems00.size() > 0 ? bidItems00.get(bidItems00.size() - 1) : null;
        // The reference value is taken once, from the last local item, before the loop; when the
        // local list is empty it is "-1". It is not updated as items are appended.
        String dateTime000 = bidItems00.size() > 0 && oldBidItems != null ? oldBidItems.time : "-1";
        long date000 = FormatUtility.formatStringToLong(dateTime000);

        // Each new item is compared with that reference: a later one is appended, an equal one
        // overwrites the current last element, and an earlier one is dropped. For a local last
        // value of 100 and new values 90, 100 and 110, the 90 item is dropped, 100 replaces the
        // last local item and 110 is appended.
        for (BidItem bidItem : bidItems01) {
            String newBidTime = bidItem.time;
            long date001 = FormatUtility.formatStringToLong(newBidTime);
            if (date001 > date000) {
                bidItems00.add(bidItem);
            } else if (date001 == date000) {
                bidItems00.set(bidItems00.size() - 1, bidItem);
            }
        }
        return bidItems00;
    }

    /**
     * Reports a day change only when the last item's time and mainTime both have at least eight
     * characters and their first eight characters differ; an empty list or shorter strings give
     * false.
     */
    private boolean isDayChanged(List<BidItem> bidItems, String mainTime) {
        boolean result = false;
        if (bidItems != null && bidItems.size() > 0) {
            BidItem bidItem = bidItems.get(bidItems.size() - 1);
            String datetime = bidItem.time;
            boolean flag01 = datetime != null && datetime.length() >= 8;
            boolean flag02 =  mainTime != null && mainTime.length() >= 8;
            if(flag01 && flag02 && !datetime.substring(0, 8).equals(mainTime.substring(0, 8))){
                result = true;
            }
        }
        return result;
    }

}
