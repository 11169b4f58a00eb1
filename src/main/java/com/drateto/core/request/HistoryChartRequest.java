/*
 * Fetches one day of one-minute price history for a stock, or minute bars for a plate code, and
 * hands the parsed OHLCResponse to an IResponseCallback. The id-only send first looks up the quote
 * detail to get a QuoteItem, then calls the QuoteItem send. That method checks market permission,
 * builds the path with buildKLinePath and issues a GET whose reply KLineParser parses. Both send
 * methods divert plate codes to loadPlateKLine, which asks for named columns and parses them with
 * HistoryKLineParser. Invalid input is reported as error -4 and a missing permission as -8.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.KLineParser;
import com.drateto.core.parser.chart.HistoryKLineParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.StockCatagoryUtil;

import java.util.regex.Pattern;

/**
 * 获取历史k线
 */
public class HistoryChartRequest extends Request {

    /**
     * 获取K线报文文件名
     *
     * @param id      股票代码
     * @param subTye  板块
     * @param dayKind 日期
     * @return 文件名
     */
    private String buildKLinePath(String id, String subTye, String dayKind) {
        // The path is "/" + exchange folder + "/mink/" + code + query. For "600000.sh" with a
        // subtype other than "3002" it becomes "/sh1/mink/600000?begin=" followed by dayKind and
        // "000000", so dayKind serves as the day prefix of both bounds.
        String fileName = "/";
        // The id must contain a '.'. Without one, indexOf gives -1, type becomes the whole id, and
        // the substring(0, -1) below throws.
        int index = id.indexOf(".");
        String type = id.substring(index + 1);
        String stk = id.substring(0, id.indexOf("."));
        // Only the suffix after the dot picks the folder, and an unknown suffix falls back to the
        // folder used for ordinary "sh" codes. subTye is read only for "sh" ids, where "3002"
        // selects a separate folder.
        switch (type) {
            case "sh":
                if (subTye.equals("3002")) {
                    fileName += "sho";
                } else {
                    fileName += "sh1";
                }
                break;
            case "sz":
                fileName += "sz1";
                break;
            case "hk":
                fileName += "hk";
                break;
            case "bj":
                fileName += "bj";
                break;
            default:
                fileName += "sh1";
                break;
        }

        fileName += "/mink";
        // The window runs from dayKind+"000000" to dayKind+"240000", covering the whole day.
        // period=1 with the select list asks for one-minute rows of date, close, volume, avg and
        // prevClose.
        fileName += "/" + stk
                + "?begin=" + dayKind + "000000"
                + "&end=" + dayKind + "240000"
                + "&period=1&select=date,close,volume,avg,prevClose&today=y";

        return fileName;
    }

    /**
     * 加载版块历史k线
     */
    private void loadPlateKLine(final String id, final String dayKind, final IResponseCallback callback) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(dayKind)) {
            IRequestInfoCallback callback1 = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData data) {
                    // These names must match the select list sent with the request below, because
                    // the parser maps the reply's columns by this array.
                    String column = "tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney";
                    String[] columnNames = Pattern.compile(",").split(column); // 按列名解析
                    OHLCResponse res = HistoryKLineParser.parseOHLCResponse(data.data, true, columnNames);
                    if (callback != null) {
                        callback.callback(res);
                    }
                }

                @Override
                public void exception(ErrorInfo error) {
                    notifyError(callback, error);
                }
            };

            // The provider is created for the "m1" kind, and dayKind goes into period, while begin
            // and end are fixed at "-301" and "-1".
            PlateKLineParamProvider provider = PlateKLineParamProvider.create("m1");
            provider.stockCode(id).begin("-301").end("-1").period(dayKind).today("y").select("tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney");
            // Headers and market come from the provider, so the plate path never consults
            // MarketPermission the way the stock path does.
            String[][] command = provider.getHeaders();
            get(provider.getMarket(id), provider.getUrl(), command, callback1, "v1");
        } else if (callback != null) {
            notifyError(callback, -4, "参数有误");
        }
    }

    /**
     * 取得数据
     */
    public void send(final QuoteItem quoteItem, final String dayKind, final IResponseCallback callback) {
        // A null item, empty id or empty dayKind stops here with error -4, and nothing is sent.
        if (quoteItem == null || TextUtils.isEmpty(quoteItem.id) ||
                TextUtils.isEmpty(dayKind)) {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        String id = quoteItem.id;

        // Plate codes are diverted before any permission lookup or path building.
        if (StockCatagoryUtil.isPlateCode(id)) {
            loadPlateKLine(id, dayKind, callback);
            return;
        }

        IRequestCallback callback1 = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                // The reply is parsed with the item's market and subtype, so the parser reads it
                // for that instrument.
                OHLCResponse res = KLineParser.parse(dayKind, data.data, quoteItem.market, quoteItem.subtype);
                if (callback != null) {
                    callback.callback(res);
                }
            }

            @Override
            public void exception(int exId, String msg) {
                if (callback != null) {
                    notifyError(callback, exId, msg);
                }
            }
        };

        String fileName = buildKLinePath(id, quoteItem.subtype, dayKind);

        // A null permission means no rights for this code type: the caller gets -8 and no request
        // is made. Any exception from the lookup is reported as -4.
        String permission;
        String market;
        try {
            permission = MarketPermission.getInstance().getPermission(id);
            if (permission == null) {
                if (callback != null) {
                    notifyError(callback, -8, "抱歉,您无该股票类型权限");
                }
                return;
            }
            // Shanghai and Shenzhen ids go to the "pb" market; every other id uses the market
            // MarketPermission maps from the permission.
            if (id.endsWith("sh") || id.endsWith("sz")) {
                market = "pb";
            } else {
                market = MarketPermission.getInstance().getMarket(permission);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(callback, -4, "参数有误");
            return;
        }

        // The permission is sent as the "permis" header next to the token, so it must be resolved
        // before the request.
        String[][] params = {{"Token", AppInfo.token}, {"Symbol", "getline"}, {"permis", permission}};
        get(market, fileName, params, callback1, "v1");
    }

    /**
     * 取得数据
     */
    public void send(final String id, final String dayKind, final IResponseCallback callback) {
        // Validation mirrors the QuoteItem overload, so an empty id or dayKind never triggers the
        // detail lookup.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(dayKind)) {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        if (StockCatagoryUtil.isPlateCode(id)) {
            loadPlateKLine(id, dayKind, callback);
            return;
        }

        int[] column = new int[]{1};
        int[] format = new int[]{-2};

        // The detail request asks for column 1 in format -2, and only the first returned item is
        // used.
        QuoteDetailRequest request = new QuoteDetailRequest();
        request.send(id, column, format, new IResponseInfoCallback() {
            @Override
            public void callback(Response response) {
                // The cast assumes QuoteDetailRequest answers with a QuoteResponse.
                QuoteResponse quoteResponse = (QuoteResponse) response;
                // An empty detail response is reported to the callback as a parameter error.
                if (quoteResponse.quoteItems.isEmpty()) {
                    if (callback != null) {
                        notifyError(callback, -4, "参数有误");
                    }
                    return;
                }
                QuoteItem quoteItem = quoteResponse.quoteItems.get(0);
                // The resolved item re-enters the QuoteItem overload, which repeats validation and
                // the plate check before sending the history request.
                send(quoteItem, dayKind, callback);
            }

            @Override
            public void exception(ErrorInfo error) {
                notifyError(callback, error);
            }
        });
    }
}
