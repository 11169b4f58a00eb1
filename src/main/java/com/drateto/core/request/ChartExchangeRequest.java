/*
 * Requests intraday line data for exchange codes from /giservice/line, for the one-day or five-day
 * chart types. The query depends on cached chart history: when ChartCache holds items, only data
 * from the last cached time onward is requested. Replies are parsed by AhQuote and reported to the
 * caller.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.ChartCache;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.quote.AhQuote;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.IndexedFieldList;

class ChartExchangeRequest extends Request{


    /**
     * Always starts the query with "prefix=0&". It adds a start time only when the cached chart
     * has a last item whose datetime is longer than 8 characters.
     */
    private void appendTimeRange(String code, IndexedFieldList indexedFieldList, String type) {
        StringBuilder sortingCodeBuilder = new StringBuilder();
        ChartResponse chartResponse = ChartCache.getInstance().getChartResponse2(code, type);
        String fieldValue = "prefix=0&";
        sortingCodeBuilder.append(fieldValue);
        // The last history item is taken as the newest cached point, and the fetch resumes from
        // it.
        if (chartResponse != null && chartResponse.historyItems != null && !chartResponse.historyItems.isEmpty()) {
            // 获取起始时间字符串
            OHLCItem lastHistoryItem = chartResponse.historyItems.get(chartResponse.historyItems.size() - 1);
            // The first 8 characters form the date and the rest the time. For a 12-character
            // value, the last 4 characters are followed by "00", giving
            // "begin_time=<date>-<time>00".
            if (lastHistoryItem != null && lastHistoryItem.datetime != null && lastHistoryItem.datetime.length() > 8) {
                String beginDate = lastHistoryItem.datetime.substring(0, 8);
                String beginTime = lastHistoryItem.datetime.substring(8, lastHistoryItem.datetime.length());
                // Replaces the earlier value of fieldValue, but "prefix=0&" is already in the
                // builder, so the query is "prefix=0&start=2&begin_time=...".
                fieldValue = "start=2&" + "begin_time=" + beginDate + "-" + beginTime + "00";
                sortingCodeBuilder.append(fieldValue);
            }
        }
        indexedFieldList.setQuery(sortingCodeBuilder.toString());
    }
    public void send(final String code, final String type, final IResponseCallback callback) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(type)) {
            if (callback != null)
                sendError(callback, -4, "参数有误");
            return;
        }
        // The chart type is captured here and passed to the parser, so one handler serves both
        // chart types.
        IRequestInfoCallback caller = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                if (callback != null) {
                    ChartResponse chartResponse = null;
                    synchronized (data.stockid + type) {
                        AhQuote ahQuote = new AhQuote();
                        // A null parse result is reported as an error instead of calling back
                        // with a response. The callback runs only once a reply parses.
                        chartResponse = ahQuote.parseChartResponse(data, type);
                        if(chartResponse == null) {
                            sendError(callback, -4, "数据解析失败");
                            return;
                        }
                        callback.callback(chartResponse);
                    }
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                sendError(callback, errorInfo);
            }
        };

        IndexedFieldList indexedFieldList = new IndexedFieldList();
        // Only the one-day and five-day types set a query; any other non-empty type is sent with
        // stock code and API alone.
        synchronized (code + type) {
            indexedFieldList.setStockCode(code);
            indexedFieldList.setApi("/giservice/line");
            // String switch uses equals, so the type must match exactly, including case.
            switch (type) {
                case "ChartTypeOneDay":
                    appendTimeRange(code, indexedFieldList, type);
                    break;
                case "ChartTypeFiveDay":
                    // Five-day charts with cached history fetch only newer data, just as one-day
                    // charts do.
                    ChartResponse chartResponseData = ChartCache.getInstance().getChartResponse2(code, type);
                    if (chartResponseData != null && chartResponseData.historyItems != null && !chartResponseData.historyItems.isEmpty()) {
                        appendTimeRange(code, indexedFieldList, type);
                    } else {
                        // With no usable cache, five full days are requested.
                        indexedFieldList.setQuery("prefix=0&days=5");
                    }
                    break;
            }
        }

        // Sent even when no query was set for the type.
        sendRequest(indexedFieldList, caller);

    }

}
