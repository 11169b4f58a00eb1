/*
 * Requests the after-hours line for one quote and hands the parsed response to the caller. The
 * QuoteItem overload checks that a permission string exists and picks the host. Under a lock on
 * the interned id, it reads the datetime of the last cached after-hours item and sends it as the
 * Param header to "/linea" with version "v4". The callback takes the same lock again while
 * parsing. The String overload first fetches quote details for the code, then calls the QuoteItem
 * overload with the first returned item.
 */
package com.drateto.core.request.chart;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.ChartCache;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.AfterHoursChartParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.request.Request;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class AfterHoursChartRequest extends Request {

    /**
     * The permission lookup comes first: an empty result stops with error -8 before any request is
     * sent, and a null callback gets no error at all.
     */
    public void send(final QuoteItem quoteItem, final IResponseCallback callback) {
        String permis = MarketPermission.getInstance().getPermission(quoteItem.id);
        if (TextUtils.isEmpty(permis)) {
            if (callback != null) {
                sendError(callback, -8, "抱歉,您无该股票类型权限");
            }
            return;
        }

        // Ids ending in "sh" or "sz" are sent to the "pb" market; all other ids use the market
        // mapped from the permission string.
        final String market = quoteItem.id.endsWith("sh") || quoteItem.id.endsWith("sz") ?
                "pb" : MarketPermission.getInstance().getMarket(permis);

        // Locking on the interned id serialises cache reads and response handling for the same
        // symbol across requests, because intern yields one shared String instance per value.
        synchronized (quoteItem.id.intern()){
            // Stays null when the cache is empty or its last entry is null, so the Param header
            // then carries null.
            String datetime = null;
            CopyOnWriteArrayList<OHLCItem> cache = ChartCache.getInstance().getAfterPlateItems(quoteItem.id);
            if (cache != null && !cache.isEmpty()) {
                OHLCItem ohlcItem = cache.get(cache.size() - 1);
                if (ohlcItem != null) {
                    datetime = ohlcItem.datetime;
                }
            }
            IRequestInfoCallback callback1 = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData data) {
                    synchronized (quoteItem.id.intern()){
                        // The parsed response is passed on without being merged into ChartCache or
                        // written back to it; here the cache is only read to build Param.
                        final AfterHoursChartResponse response = AfterHoursChartParser.parseAfterHoursChart(data,
                                quoteItem.id,
                                quoteItem.market,
                                quoteItem.subtype);
                        // 盘后走势图直接返回
                        callback.callback(response);
                    }
                }

                @Override
                public void exception(ErrorInfo e) {
                    sendException(callback, e);
                }
            };

			get(market, "/linea", new String[][]{
            {"Token", AppInfo.token},
            {"Symbol", quoteItem.id},
            {"Param", datetime},
            {"permis", permis}
            }, callback1, "v4");

        }
    }

    /**
     * Resolves a bare code to a QuoteItem first; an empty code, or a detail reply with no items,
     * ends with error -4.
     */
    public void send(String stockCode, final IResponseCallback callback) {

        if (TextUtils.isEmpty(stockCode)) {
            if (callback != null) {
                sendError(callback, -4, "参数有误");
            }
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
                        if (quoteItems != null && quoteItems.size() > 0)
                            quoteItem = quoteResponse.quoteItems.get(0);
                        if (quoteItem == null) {
                            if (callback != null) {
                                sendError(callback, -4, "参数有误");
                            }
                            return;
                        }
                        // Re-entering the QuoteItem overload runs the permission check and the
                        // cached-datetime request on the resolved item.
                        send(quoteItem, callback);
                    }

                    @Override
                    public void exception(ErrorInfo error) {
                        sendException(callback, error);
                    }

                });


    }


}
