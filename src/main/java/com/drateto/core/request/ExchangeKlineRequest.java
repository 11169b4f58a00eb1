/*
 * Requests bar data for a symbol from the /giservice endpoints and parses it with AhQuote. The
 * type picks both the path and the time format passed to the parser. The query string is turned
 * into a count with either a begin or an end time before the IndexedFieldList is handed to the
 * inherited sendRequest.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.quote.AhQuote;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.IndexedFieldList;

class ExchangeKlineRequest extends Request {
    public void send(final String symbol, String query, String type, int sourceType, final IResponseCallback callback) {
        IndexedFieldList util = new IndexedFieldList();
        util.setSymbol(symbol);

        String tpe;
        String fmt = "yyyyMMdd";

        // Day, week and month bars use an eight-digit date format and minute bars a twelve-digit
        // one; any other type is rejected with -4.
        switch (type) {
            case "dayk":
                fmt = "yyyyMMdd";
                tpe = "/giservice/dayk";
                break;
            case "weekk":
                fmt = "yyyyMMdd";
                tpe = "/giservice/weekk";
                break;
            case "monthk":
                fmt = "yyyyMMdd";
                tpe = "/giservice/monthk";
                break;
            case "m1":
                fmt = "yyyyMMddHHmm";
                tpe = "/giservice/m1";
                break;
            case "m5":
                fmt = "yyyyMMddHHmm";
                tpe = "/giservice/m5";
                break;
            case "m15":
                fmt = "yyyyMMddHHmm";
                tpe = "/giservice/m15";
                break;
            case "m30":
                fmt = "yyyyMMddHHmm";
                tpe = "/giservice/m30";
                break;
            case "m60":
                fmt = "yyyyMMddHHmm";
                tpe = "/giservice/m60";
                break;
            case "m120":
                fmt = "yyyyMMddHHmm";
                tpe = "/giservice/m120";
                break;
            default:
                if (callback != null)
                    callbackError(callback, -4, "参数有误");
                return;
        }

        final String format = fmt;

        util.setPath(tpe);

        IRequestInfoCallback ircb = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                if (callback != null) {
                    AhQuote quote = new AhQuote();
                    String fmts = format;

                    // The twelve-character minute format is widened to include seconds, so minute
                    // bars are parsed as yyyyMMddHHmmss.
                    if (fmts.length() == 12)
                        fmts = "yyyyMMddHHmmss";

                    callback.callback(quote.parse(httpData, fmts));
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                ExchangeKlineRequest.this.callbackException(callback, errorInfo);
            }
        };

        StringBuilder param = new StringBuilder();

        // An empty query asks for the latest bars with count=-300. A query ending in # asks for
        // 300 bars forward from begin_time, and any other query asks for 300 bars back to
        // end_time.
        if (TextUtils.isEmpty(query)) {
            param.append("count=");
            query = "-300";
        } else if (query.endsWith("#")) {
            query = query.replace("#", "");

            param.append("count=");
            param.append("300");

            param.append("&begin_time=");

            // A time longer than eight characters gets a dash after the eighth, so AAAAAAAABBBB
            // becomes AAAAAAAA-BBBB; shorter values are appended as they are.
            if (query.length() > 8) {
                param.append(query.substring(0, 8));
                param.append("-");

                query = query.substring(8, query.length());
            }
        } else {
            param.append("count=");
            param.append("-300");

            param.append("&end_time=");

            if (query.length() > 8) {
                param.append(query.substring(0, 8));
                param.append("-");
                query = query.substring(8, query.length());
            }
        }

        param.append(query);
        util.setQuery(param.toString());
        this.sendRequest(util, ircb);
    }
}
