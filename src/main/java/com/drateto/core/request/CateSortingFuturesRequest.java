/*
 * Builds and sends a futures category sorting request. The six-argument send assembles the select
 * list, chooses the API path from the code, sets begin and end from the range, and sets the sort
 * order. It then issues the GET through FuturesHttpParameterUtil. On response, the parser maps
 * columns using the same field list, and the total page count is derived from totalNumber and the
 * range width. The four-argument send turns a "start,second,field,order" string into a range, sort
 * key and order, then delegates to the six-argument send.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteFuturesParser;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.DateUtility;
import com.drateto.core.util.FormatUtility;

class CateSortingFuturesRequest extends Request {
    /**
     * 期货分类排序请求
     *
     * @param range    "begin,end"
     * @param callback 請求回調
     */
    public void send(String code, String range, String sortKey, String order, final String[] reqKeys, final IResponseCallback callback) {
        // Kept because code loses "T_" below, while the parser needs the unmodified value, passed
        // through DateUtility.formatDate.
        final String originalCode = code;
        // A null or empty reqKeys falls back to QuoteFuturesParser.keysQuote.
        final String[] keys = (reqKeys == null || reqKeys.length == 0) ? QuoteFuturesParser.keysQuote : reqKeys;
        StringBuilder param = new StringBuilder();
        // "code", "en" and "type" always come first, and copies of them in keys are skipped. Other
        // duplicate keys are kept.
        param.append("code").append(",")
                .append("en").append(",")
                .append("type").append(",");
        for (String key : keys) {
            if (!"code".equals(key)
                    && !"en".equals(key)
                    && !"type".equals(key)) {
                param.append(key).append(",");
            }
        }
        String temp = param.toString();
        // Drops the trailing comma; the three fixed fields guarantee the string is not empty.
        // Example: keys {"last","code"} gives "code,en,type,last".
        param = new StringBuilder(temp.substring(0, temp.length() - 1));
        // fields lists the same columns, in the same order, as the select parameter, so the parser
        // can match values to names.
        final String[] fields = param.toString().split(",");
        String api = "/list/exchange";
        // Every "T_" is removed and the path switches to "/list/tstyle"; for example, "T_X" is
        // sent as "X".
        if (code.contains("T_")) {
            code = code.replace("T_", "");
            api = "/list/tstyle";
        }
        FuturesHttpParameterUtil builder = new FuturesHttpParameterUtil();
        builder.setApi(api).setCode(code);
        final int step;
        // step is end minus begin. A missing range, or one without exactly two parts, leaves step
        // 0 and sets no begin or end. If the numbers cannot be converted, the request fails with
        // -4.
        if (!TextUtils.isEmpty(range)) {
            String[] split = range.split(",");
            if (split != null && split.length == 2) {
                try {
                    int fItem = FormatUtility.formatStringToInt(split[0]);
                    int sItem = FormatUtility.formatStringToInt(split[1]);
                    step = sItem - fItem;
                    builder.setBegin(split[0]);
                    builder.setEnd(split[1]);
                } catch (Exception e) {
                    L.printStackTrace(e);
                    fail(callback, -4, "参数有误");
                    return;
                }
            } else {
                step = 0;
            }
        } else {
            step = 0;
        }
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                QuoteFuturesParser parser = new QuoteFuturesParser();
                try {
                    CateSortingResponse model = parser.parserSorting(httpData.data, DateUtility.formatDate(originalCode), fields);
                    int page = 0;
                    // Rounds totalNumber / step up. Example: totalNumber 45 and step 20 give 45 %
                    // 20 = 5, so 2 + 1 = 3 pages.
                    if (step != 0) {
                        int totalPage;
                        if (FormatUtility.formatStringToInt(model.totalNumber) % step == 0) {
                            totalPage = FormatUtility.formatStringToInt(model.totalNumber) / step;
                        } else {
                            totalPage = FormatUtility.formatStringToInt(model.totalNumber) / step + 1;
                        }
                        page = totalPage;
                    }
                    // A page count of 0 becomes null. That happens when step is 0 or when
                    // totalNumber converts to 0.
                    model.totalPage = page == 0 ? null : String.valueOf(page);
                    callback.callback(model);
                } catch (Exception e) {
                    L.printStackTrace(e);
                    fail(callback, -4, "参数有误");
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                fail(callback, errorInfo);
            }
        };
        FuturesHttpParameterUtil fHttpParameterUtil;
        String psort;
        // A null or empty order sends only the sort key; otherwise the order is appended as
        // "key,order".
        if (order == null || order.equalsIgnoreCase("")) {
            psort = sortKey;
        } else {
            psort = sortKey + "," + order;
        }

        fHttpParameterUtil = builder.setOrder(psort).setSelect(param.toString());

        get(fHttpParameterUtil.getMarket(), fHttpParameterUtil.getApi(), fHttpParameterUtil.getCommand(), infoCallback, fHttpParameterUtil.getVersion());
    }

    /**
     * para is "start,second,field,orderIndex", optionally ending with '#'. An empty para, fewer
     * than four fields, or an empty first or second field fails with -4.
     */
    public void send(String symbolId, String para, final String[] keys, final IResponseCallback callback) {
        if (TextUtils.isEmpty(para)) {
            if (null != callback) {
                fail(callback, -4, "参数有误");
            }
            return;
        }
        String[] params = para.split(",");
        if (params.length >= 4 && !TextUtils.isEmpty(params[0]) && !TextUtils.isEmpty(params[1])) {
            int start;
            int end;
            String field;
            int order;
            try {
                start = FormatUtility.formatStringToInt(params[0]);
                String paraEnd = params[params.length - 1];
                // With a trailing '#', the second field is an end index: "0,19,f,1#" gives the
                // range "0,20". The '#' is stripped from the last field first, so "1#" reads as 1.
                if (paraEnd.endsWith("#")) {
                    params[params.length - 1] = paraEnd.replace("#", "");
                    int length = Integer.parseInt(params[1]) + 1;
                    para = params[0] + "," + length;
                } else {
                    // Without '#', the first field is a page index and the second a page size:
                    // "2,20,f,0" gives start 40 and end 60, so the range is "40,60".
                    int page = FormatUtility.formatStringToInt(params[1]);
                    start = start * page;
                    end = start + page;
                    para = start + "," + end;
                }

                String ase = "ASE";
                // Order index 0 gives "ASE" and 1 gives "", which then sends the sort key alone.
                // Any other index throws and is caught below as -4.
                String[] orders = {ase, ""};
                order = FormatUtility.formatStringToInt(params[3]);
                String exchange = orders[order];
                field = params[2];

                // The order string is passed in the parameter named order, and keys is forwarded
                // unchanged.
                send(symbolId, para, field, exchange, keys, callback);
            } catch (Exception e) {
                L.printStackTrace(e);
                if (null != callback) {
                    fail(callback, -4, "参数有误");
                }
            }
        } else {
            if (null != callback) {
                fail(callback, -4, "参数有误");
            }
        }
    }
}
