package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheChartFiveDay;
import com.drateto.core.CacheChartOneDay;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.ChartDataParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;

/**
 * Intraday chart of one code: /line with Param "1" (ChartTypeOneDay) or "5" (ChartTypeFiveDay)
 * days; records close, volume, datetime, average, reference price (Base93), header "it" the
 * trading time.
 */
public class ChartRequestV2 extends Request {

    public void send(final QuoteItem item, final String type, final IResponseCallback callback, final boolean preClose) {
        String[][] headers = headers(item.id, type);
        if (headers == null) {
            notifyError(callback, -8, "抱歉,您无该股票类型权限");
            return;
        }
        get(market(item.id), "/line", headers, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                ChartResponse response = ChartDataParser.parseOhlcResponse(httpData, item.id, type, item.market, item.subtype);
                ChartDataParser.fillChartData(type, item, response, 1, preClose);
                deliver(callback, response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        }, "v1");
    }

    /** Chart of a code known by its id only: market from the suffix, no subtype. */
    public void send(String id, String type, int tradingTimeSlot, IResponseInfoCallback callback) {
        QuoteItem item = new QuoteItem();
        item.id = id;
        item.market = id.substring(id.lastIndexOf('.') + 1);
        item.subtype = "";
        send(item, type, callback, tradingTimeSlot == 1);
    }

    /**
     * With newly pushed minutes (hasPushed) and a cached chart, the cached chart is returned and
     * nothing is sent; otherwise the chart is requested into requestCallback and null returned.
     */
    public ChartResponse sendData(String id, String type, IRequestInfoCallback requestCallback, IResponseInfoCallback innerCallback, boolean hasPushed, String mainTime) {
        ChartResponse cached = "ChartTypeFiveDay".equals(type)
                ? CacheChartFiveDay.getInstance().getChartResponse(id) : CacheChartOneDay.getInstance().getChartResponse(id);
        if (hasPushed && cached != null) return cached;
        String[][] headers = headers(id, type);
        if (headers == null) {
            innerCallback.exception(new ErrorInfo(-8, "抱歉,您无该股票类型权限"));
            return null;
        }
        get(market(id), "/line", headers, requestCallback, "v1");
        return null;
    }

    private String market(String id) {
        return MarketPermission.getInstance().getMarket(MarketPermission.getInstance().getPermission(id));
    }

    private String[][] headers(String id, String type) {
        String permis = MarketPermission.getInstance().getPermission(id);
        if (permis == null || permis.isEmpty()) return null;
        return new String[][]{{"Token", AppInfo.token}, {"Symbol", id}, {"Param", "ChartTypeFiveDay".equals(type) ? "5" : "1"}, {"permis", permis}};
    }
}
