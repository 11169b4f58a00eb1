/*
 * Requests sub-chart line data for a quote item. For requests starting at begin 0 it keeps the
 * rows in ChartCache, so later calls only fetch from the last cached row on. The convenience send
 * overloads pick a field list and delegate to the send that takes a select string, which validates
 * input, builds the cache key and path, and issues the call. Its callback either passes the parsed
 * response straight through, or it locks on the interned symbol, merges the response with the
 * cached rows and stores a copy. When the dates or times do not line up, it starts over from begin
 * 0.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.ChartCache;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ChartDataParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.ChartSubResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;

public class ChartSubRequest extends Request {
    /**
     * Returns the position of time in the comma-separated field list, or -1 if it is absent. An
     * empty or null list yields 1, which is where time sits in the default list seqNo,time,...
     * that send uses.
     */
    private int indexOfTimeField(String select) {
        if (TextUtils.isEmpty(select))
            return 1;

        String[] seletcs = select.split(",");

        for (int i = 0; i < seletcs.length; i++) {
            if ("time".equals(seletcs[i]))
                return i;
        }

        return -1;
    }

    /**
     * Returns the cached row count minus one, so the last cached row is fetched again and
     * mergeLines can replace it: 10 cached rows give 9, and no entry or no rows give 0. It reads
     * under the same interned-symbol lock that the response callback holds while rewriting the
     * entry.
     */
    private int getCachedLineCount(String cacheKey, String symbol, String select) {
        int timeFieldIndex = indexOfTimeField(select);

        if (timeFieldIndex == -1)
            return 0;

        String[][] oldline = null;
        ChartSubResponse response;

        synchronized (symbol.intern()) {
            response = ChartCache.getInstance().getChartSubResponse(cacheKey);

            if (response != null)
                oldline = response.line;

            int count = 0;

            if (oldline != null && oldline.length > 0)
                count = oldline.length - 1;

            return count;
        }
    }

    private ChartSubResponse createResponse(String date, String[][] line) {
        ChartSubResponse response = new ChartSubResponse();
        response.date = date;
        response.line = line;
        return response;
    }

    /**
     * Keys 1 to 7 map to field lists that each start with time; any other key gives null, which
     * send replaces with the default list.
     */
    private String getFieldsForType(int type) {
        switch (type)
        {
            case 1:
                return "time,ddx";
            case 2:
                return "time,ddy";
            case 3:
                return "time,ddz";
            case 4:
                return "time,bbd";
            case 5:
                return "time,ratioBS";
            case 6:
                return "time,largeMoneyInflow,bigMoneyInflow,midMoneyInflow,smallMoneyInflow";
            case 7:
                return "time,bigNetVolume";
        }

        return null;
    }

    /**
     * Symbol ABC with fields time,ddx gives ABC_timeddx, so each pair of symbol and field list has
     * its own cache entry.
     */
    private String buildCacheKey(String symbol, String select) {
        return symbol + "_" + select.replaceAll(",", "");
    }

    /**
     * Symbol ABC, ChartTypeFiveDay, begin 9, end -1 and fields time,ddx give
     * /cna/line/ABC?begin=9&end=-1&select=time,ddx&period=5; every other type omits period.
     */
    private String buildRequestPath(String symbol, String chartSubType, int begin, int end, String select) {
        String field = null;

        if (select == null)
            field = "&select=seqNo,time,bbd,ddx,ddy,ddz,ratioBS";
        else
            field = "&select=" + select;

        String period = null;

        switch (chartSubType)
        {
            case "ChartTypeOneDay":
                break;
            case "ChartTypeFiveDay":
                period = "&period=5";
                break;

        }

        if (period == null)
            return "/" + "cna" + "/" + "line" + "/" + symbol + "?begin=" + begin + "&end=" + end + field;

        return "/" + "cna" + "/" + "line" + "/" + symbol + "?begin=" + begin + "&end=" + end + field + period;
    }

    /**
     * Joins the rows by comparing the last cached time with the first new time. A later cached
     * time returns null, and an equal time drops the last cached row so the new one replaces it.
     * Ten cached rows ending at time T plus three new rows starting at T give 12 rows, or 13 if
     * the new rows start after T.
     */
    private String[][] mergeLines(String[][] cache, String[][] source, int timeFieldIndex) {
        long lastTime = FormatUtility.formatStringToLong(cache[cache.length - 1][timeFieldIndex]);
        long nextTime = FormatUtility.formatStringToLong(source[0][timeFieldIndex]);

        if (lastTime > nextTime)
            return null;

        int lastLen = lastTime == nextTime ? cache.length - 1 : cache.length;

        String[][] newLine = new String[lastLen + source.length][source[0].length];

        for (int i = 0; i < lastLen; i++)
            System.arraycopy(cache[i], 0, newLine[i], 0, cache[0].length);

        for (int i = 0; i < source.length; i++)
            System.arraycopy(source[i], 0, newLine[lastLen + i], 0, source[0].length);

        return newLine;
    }

    /**
     * 获取曲线选股数据
     */
    public void send(QuoteItem quoteItem, String type, final int begin, final int end, int key, IResponseCallback callback) {
        send(quoteItem, type, begin, end, getFieldsForType(key), callback);
    }

    /**
     * 获取曲线选股数据
     */
    public void send(QuoteItem quoteItem, String type, final int begin, final int end, IResponseCallback callback) {
        send(quoteItem, type, begin, end, null, callback);
    }

    /**
     * 获取曲线选股数据
     */
    public void send(QuoteItem quoteItem, String type, final int begin, final int end, final String select, final IResponseCallback callback) {
        // A null item, an empty id, an item refused by isShSzWithoutIndex, or a field list without
        // time is answered with -4, and nothing is sent.
        boolean isParameterValid = quoteItem != null && !TextUtils.isEmpty(quoteItem.id) && StockCatagoryUtil.isShSzWithoutIndex(quoteItem);

        if (isParameterValid && indexOfTimeField(select) == -1)
            isParameterValid = false;

        if (isParameterValid == false) {
            callbackError(callback, -4, "参数有误");
            return;
        }

        String permis = MarketPermission.getInstance().getPermission(quoteItem.id);

        final String select4Use = TextUtils.isEmpty(select) ? "seqNo,time,bbd,ddx,ddy,ddz,ratioBS" : select;
        // Only begin 0 uses the cache; any other begin is sent as given, and its response goes
        // straight to the caller without touching the cache.
        boolean emptyCache = begin == 0;
        String cacheKey = buildCacheKey(quoteItem.id, select4Use);

        int begin4Use = begin;

        // begin 为 0 时从缓存的最后一行继续请求
        if (emptyCache)
            begin4Use = getCachedLineCount(cacheKey, quoteItem.id, select4Use);

        String path = buildRequestPath(quoteItem.id, type, begin4Use, end, select4Use);

        final boolean finalEmptyCache = emptyCache;

        IRequestInfoCallback ircb = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                ChartSubResponse response = ChartDataParser.parseChartSubResponse(httpData.data, select4Use, quoteItem.market, quoteItem.subtype);

                if (finalEmptyCache == false) {
                    callback.callback(response);
                    return;
                }

                int timeFieldIndex = indexOfTimeField(select4Use);

                // Locks on the interned id so that reading, merging and writing this symbol's
                // entries do not interleave with other callbacks or with getCachedLineCount.
                synchronized (quoteItem.id.intern()) {
                    String[][] cacheLine = null;

                    ChartSubResponse cacheResponse = ChartCache.getInstance().getChartSubResponse(cacheKey);

                    if (cacheResponse != null)
                        cacheLine = cacheResponse.line;

                    if (cacheLine != null && cacheLine.length > 0) {
                        String cacheDate = cacheResponse.date;
                        String sourceDate = response.date;

                        // Cached rows are kept only when both dates are non-empty and equal.
                        // Otherwise the entry is removed and the request restarts from begin 0,
                        // since this response started at the old row count.
                        boolean validCache = !TextUtils.isEmpty(cacheDate) && !TextUtils.isEmpty(sourceDate) && cacheDate.equals(sourceDate);

                        if (!validCache) {
                            cacheLine = null;
                            ChartCache.getInstance().removeChartSubResponse(cacheKey);
                            ChartSubRequest.this.send(quoteItem, type, 0, end, select4Use, callback);
                            return;
                        }
                    }

                    if (cacheLine != null && cacheLine.length > 0) {
                        // When no new rows arrive, the caller gets a copy of the cached rows and
                        // the cache stays as it was.
                        if (response.line == null || response.line.length == 0) {
                            String[][] cacheCopy = new String[cacheLine.length][cacheLine[0].length];

                            for (int i = 0; i < cacheCopy.length; i++)
                                System.arraycopy(cacheLine[i], 0, cacheCopy[i], 0, cacheLine[0].length);

                            response.line = cacheCopy;
                            callback.callback(response);
                        }
                        else {
                            String[][] newline = mergeLines(cacheLine, response.line, timeFieldIndex);

                            if (newline == null) // 两段数据不匹配，抛弃缓存数据
                            {
                                ChartCache.getInstance().removeChartSubResponse(cacheKey);
                                // With the entry removed, the restarted request computes offset 0
                                // and fetches from the start, with end -1.
                                ChartSubRequest.this.send(quoteItem, type, 0, -1, select4Use, callback);
                                return;
                            }

                            // The cache gets its own copy, so changes to the rows handed to the
                            // caller do not reach it.
                            String[][] cacheBody = new String[newline.length][newline[0].length];

                            for (int i = 0; i < cacheBody.length; i++)
                                System.arraycopy(newline[i], 0, cacheBody[i], 0, newline[0].length);

                            ChartSubResponse cacheBodyResponse = createResponse(response.date, cacheBody);
                            ChartCache.getInstance().putChartSubResponse(cacheKey, cacheBodyResponse);

                            // begin becomes 0 because the returned rows now start at the first
                            // cached row.
                            response.begin = 0;
                            response.line = newline;
                            callback.callback(response);
                        }
                    } else {
                        if (response.line == null || response.line.length <= 0)// 响应为空
                            callback.callback(response);
                        else {
                            // These are the first rows for this key: store a copy with the
                            // response date, then pass the response on.
                            String[][] cacheBody = new String[response.line.length][response.line[0].length];

                            for (int i = 0; i < response.line.length; i++)
                                System.arraycopy(response.line[i], 0, cacheBody[i], 0, response.line[0].length);

                            ChartSubResponse cacheBodyResponse = createResponse(response.date, cacheBody);
                            ChartCache.getInstance().putChartSubResponse(cacheKey, cacheBodyResponse);

                            callback.callback(response);
                        }
                    }
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                ChartSubRequest.this.callbackException(callback, errorInfo);
            }
        };

        // The market is chosen from the same permission string sent as permis, and the call uses
        // version v1.
        String[][] param = {{"Token", AppInfo.token}, {"Symbol", "getaddvaluelinenew"}, {"permis", permis}};
        get(MarketPermission.getInstance().getMarket(permis), path, param, ircb, "v1");
    }

    public void send(QuoteItem quoteItem, String type, int num, IResponseCallback callback) {
        // Uses begin 0 and end -1 with the key's fields, so the request goes through the caching
        // path.
        send(quoteItem, type, 0, -1, getFieldsForType(num), callback);
    }

    public void send(QuoteItem quoteItem, String type, IResponseCallback callback) {
        send(quoteItem, type, 0, -1, null, callback);
    }

    /**
     * The argument named symbol is passed on as the chart type, and field as the field list.
     */
    public void send(QuoteItem quoteItem, String symbol, String field, IResponseCallback callback) {
        send(quoteItem, symbol, 0, -1, field, callback);
    }

}
