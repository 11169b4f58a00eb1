/*
 * Loads sector K-line bars for a period type. On first loads it merges them into ChartCache, so
 * later first loads only fetch bars from the last cached one onward. send picks begin and end for
 * the query from the dateTime argument or the cache, and builds the request through
 * PlateKLineParamProvider. In the callback it parses the bars, merges and caches them when
 * dateTime was empty, then passes the response on. mergeKLineItems splices the fetched bars into
 * the cached list at the position of the first fetched bar.
 */
package com.drateto.core.request.plate;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.ChartCache;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.chart.HistoryKLineParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.PlateKLineParamProvider;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.util.FormatUtility;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * 板块K线请求
 *
 */
public class PlateKLineRequest extends Request {

    public void send(String stockCode, String type, IResponseCallback callback) {
        send(stockCode, type, "", callback);
    }

    public void send(final String stockCode, final String type, final String dateTime, final IResponseCallback callback) {
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(type)) {
            if (callback != null) {
                sendError(callback, -4, "参数有误");
            }
            return;
        }
        // An empty dateTime marks a first load. Only then is the reply merged with the cache and
        // stored; paged loads that carry a dateTime are returned as parsed.
        final boolean isFirstLoad = TextUtils.isEmpty(dateTime);

        String permis;
        permis = MarketPermission.getInstance().getPermission(stockCode);
        // Only a null permission is rejected, with -8.
        if (permis == null) {
            if (callback != null) {
                sendError(callback, -8, "抱歉,您无该股票类型权限");
            }
            return;
        }

        synchronized (stockCode.intern()) {
            CopyOnWriteArrayList<OHLCItem> localItems = ChartCache.getInstance().getOhlcItemsByPeriod(type, stockCode);

            IRequestInfoCallback callback1 = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData data) {
                    synchronized (stockCode.intern()) {
                        // The cache is read again under the lock because another request for the
                        // same code may have replaced it after this request was sent.
                        CopyOnWriteArrayList<OHLCItem> localItems = ChartCache.getInstance().getOhlcItemsByPeriod(type, stockCode);
                        Pattern regex = Pattern.compile(",");
                        // The column names must match the select string sent below, in the same
                        // order, since the parser receives this list to read the reply.
                        OHLCResponse response = HistoryKLineParser.parseOHLCResponse(data.data, false, regex.split("tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney"));
                        if (isFirstLoad) {
                            if (localItems == null || localItems.isEmpty()) {
                                // 第一次请求直接拿返回
                            } else {
                                if (response.historyItems == null || response.historyItems.isEmpty()) {
                                    response.historyItems = localItems;
                                } else {
                                    /**
                                     * 合并K线数据
                                     **/
                                    response.historyItems = mergeKLineItems(type, localItems, response.historyItems);
                                }
                            }

                            // 数据大于0则更新缓存
                            if (response.historyItems != null
                                    && !response.historyItems.isEmpty()) {
                                ChartCache.getInstance().addToCache2(type, stockCode, response.historyItems);
                            }

                        }
                        // 返回最新数据
                        if (callback != null) {
                            callback.callback(response);
                        }
                    }
                }

                @Override
                public void exception(ErrorInfo e) {
                    sendException(callback, e);
                }
            };

            // Without a dateTime and without cached bars, the query uses begin "-301" and end
            // "-1".
            String end = "-1";
            String begin = "-301";

            if (!TextUtils.isEmpty(dateTime)) {
                // A dateTime ending in "#" is sent as begin, with end "300"; any other dateTime is
                // sent as end, with begin "300".
                if (dateTime.endsWith("#")) {
                    begin = dateTime;
                    end = "300";
                } else {
                    end = dateTime;
                    begin = "300";
                }
            } else if (localItems != null && !localItems.isEmpty()) {
                OHLCItem oldItem = localItems.get(localItems.size() - 1);
                String datetime = oldItem.datetime;
                // Types starting with "m", apart from "monthk", are keyed by date plus time, so
                // the cached time divided by 100 is appended to the date; a time of 1030 appends
                // 10. Long.valueOf throws if the time is not numeric.
                if (!type.startsWith("m") || "monthk".equals(type))
                    begin = datetime;
                else
                    begin = datetime + Long.valueOf(oldItem.time)/100;
                end = "300";
            }

            PlateKLineParamProvider plateKLineParamProvider = PlateKLineParamProvider.create(type);
            plateKLineParamProvider.stockCode(stockCode).begin(begin).end(end).today("y")
                    .select("tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney");

            String[][] headers = plateKLineParamProvider.getHeaders();
            get(plateKLineParamProvider.getMarket(stockCode), plateKLineParamProvider.getUrl(),
                    headers, callback1, "v1");

        }
    }

    /**
     * Scans the cached bars from newest to oldest to find where the first fetched bar belongs,
     * inserts all fetched bars there, and returns a new list that ends with the last fetched bar,
     * leaving out any cached bars after it. Keys are date plus time for types starting with "m"
     * other than "monthk", and the date alone otherwise. localItems is modified in place.
     */
    private CopyOnWriteArrayList<OHLCItem> mergeKLineItems(final String type, CopyOnWriteArrayList<OHLCItem> localItems,
                                                           CopyOnWriteArrayList<OHLCItem> netItems) {
        if (netItems == null || netItems.size() == 0) {
            return localItems;
        }
        int insertIndex = -1;
        String dateTime000 = netItems.get(0).datetime;
        long date000 = FormatUtility.formatStringToLong(dateTime000);
        if (type.startsWith("m") && !"monthk".equals(type)) {
            date000 = FormatUtility.formatStringToLong(netItems.get(0).datetime + netItems.get(0).time);
        }

        CopyOnWriteArrayList<OHLCItem> result = new CopyOnWriteArrayList<>();
        for (int i = localItems.size() - 1; i >= 0; --i) {
            OHLCItem local = localItems.get(i);
            String s = local != null ? local.datetime : "-1";
            if (type.startsWith("m") && !"monthk".equals(type)) {
                s = local != null ? local.datetime + local.time : "-1";
            }

            long date001 = FormatUtility.formatStringToLong(s);
            // A cached bar older than the first fetched bar means the fetched bars go right after
            // it; an equal key puts them before that cached bar, which then falls outside the
            // returned range.
            if (date000 > date001) {
                insertIndex = i + 1;
                localItems.addAll(insertIndex, netItems);
                break;
            } else if (date000 == date001) {
                localItems.addAll(i, netItems);
                insertIndex = i;
                break;
            }
        }
        // If every cached bar is newer than the first fetched one, the fetched bars go to the
        // front.
        if (insertIndex < 0) {
            insertIndex = 0;
            localItems.addAll(insertIndex, netItems);
        }
        // With cached keys 1,2,3,4 and fetched keys 3,4,5, the scan stops at key 3 with
        // insertIndex 2. The list becomes 1,2,3,4,5,3,4, and the returned prefix of 2+3 bars is
        // 1,2 followed by the fetched 3,4,5.
        result.addAll(localItems.subList(0, insertIndex + netItems.size()));
        return result;
    }
}
