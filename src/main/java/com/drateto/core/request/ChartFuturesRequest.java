/*
 * Requests futures intraday line data from /line through FuturesHttpParameterUtil, using period
 * "0" for one-day charts and "-4" for five-day charts. One overload takes a QuoteItem and updates
 * its day list after parsing. The other takes a bare id and works out the market from its last
 * dotted segment. Both build the select columns from the same ChartParser that later parses the
 * reply.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ChartParser;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.ChartTimeUtil;
import com.drateto.core.util.ExchangeUtil;

/**
 * 期货分时图请求
 */
class ChartFuturesRequest extends Request{

    /**
     *
     * @param item 股票
     * @param type 分时 type = {"ChartTypeOneDay"} 五日 type = {"ChartTypeFiveDay"}
     */
    public void send(QuoteItem item, final String type, int index, final IResponseCallback callback) {
        // id不为空 && 期货代码
        if (!TextUtils.isEmpty(item.id) && ExchangeUtil.futuresCode(item.id)) {// 期货代码
        } else {
            // Reached when the id is empty or not a futures code, so only futures ids go on to
            // build a request.
            if (callback != null) {
                sendError(callback, -4, "参数有误");
            }
            return;
        }

        FuturesHttpParameterUtil parameterUtil;
        final ChartParser chartParser;
        String period = "0";
        try {
            // Any chart type other than the two named ones is rejected with -4 before a parser is
            // created.
            if ("ChartTypeOneDay".equals(type)) {
                period = "0";
            } else if ("ChartTypeFiveDay".equals(type)) {
                period = "-4";
            } else {
                if (callback != null)
                    sendError(callback, -4, "参数有误");
                return;
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            if (callback != null)
                sendError(callback, -4, "参数有误");
            return;
        }
        // Created before the request so that its column list decides the select columns and the
        // same instance parses the matching reply.
        chartParser = new ChartParser();

        // Market and subtype come from the item, so the parse uses the item's own market and
        // subtype and its id.
        IRequestInfoCallback caller = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                if (callback != null) {
                    // The parser is given the item too, alongside its market, subtype and id.
                    ChartResponse chartResponse = chartParser.parseChart(item, data.data, type, item.market, item.subtype, item.id);
                    // Runs after parsing and before the caller is notified, so the caller sees the
                    // item's day list already updated.
                    ChartTimeUtil.updateDayList(item, chartResponse);
                    callback.callback(chartResponse);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                sendError(callback, errorInfo);
            }
        };

        parameterUtil = new FuturesHttpParameterUtil();
        // The setters chain on one instance, and market, command and version are read from it
        // after the code, period and columns are set.
        parameterUtil.setApi("/line").setCode(item.id).setPeriod(period).setSelect(chartParser.getColumnList());
        get(parameterUtil.getMarket(), parameterUtil.getApi(), parameterUtil.getCommand(), caller, parameterUtil.getVersion());
    }

    /**
     *
     * @param id 股票id
     * @param type 分时 type = {"ChartTypeOneDay"} 五日 type = {"ChartTypeFiveDay"}
     */
    public void send(String id, final String type, String subtype, final IResponseCallback callback) {
        // id不为空 && 期货代码
        if (!TextUtils.isEmpty(id) && ExchangeUtil.futuresCode(id)) {// 期货代码
        } else {
            if (callback != null) {
                sendError(callback, -4, "参数有误");
            }
            return;
        }

        FuturesHttpParameterUtil parameterUtil;
        final ChartParser chartParser;
        String period = "0";
        try {
            if ("ChartTypeOneDay".equals(type)) {
                period = "0";
            } else if ("ChartTypeFiveDay".equals(type)) {
                period = "-4";
            } else {
                if (callback != null)
                    sendError(callback, -4, "参数有误");
                return;
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            if (callback != null)
                sendError(callback, -4, "参数有误");
            return;
        }
        chartParser = new ChartParser();

        // The text after the last dot, for example "X.Y" gives "Y"; an id with no dot gives the
        // whole id, since lastIndexOf returns -1.
        String market = id.substring(id.lastIndexOf(".")+1);

        IRequestInfoCallback caller = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                if (callback != null) {
                    // No item is passed here, so there is no day-list update and the market is the
                    // one derived from the id.
                    ChartResponse chartResponse = chartParser.parseChart(null, data.data, type, market, subtype, id);
                    callback.callback(chartResponse);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                sendError(callback, errorInfo);
            }
        };

        parameterUtil = new FuturesHttpParameterUtil();
        // Same request shape as the item overload; only the code source and parse arguments
        // differ.
        parameterUtil.setApi("/line").setCode(id).setPeriod(period).setSelect(chartParser.getColumnList());
        get(parameterUtil.getMarket(), parameterUtil.getApi(), parameterUtil.getCommand(), caller, parameterUtil.getVersion());
    }
}
