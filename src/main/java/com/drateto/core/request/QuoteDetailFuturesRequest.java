/*
 * Fetches a futures or option snapshot from "/snap" and delivers it as either a detail quote or a
 * trade quote. send and sendTradeQuote both go through requestQuote, which validates the code and
 * builds the select list. It then picks the parser from the type string passed in: "1" for trade,
 * anything else for detail.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteFuturesParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.drateto.core.util.DateUtility;
import com.drateto.core.util.ExchangeUtil;

/**
 * 报价详细资讯国内外期权及期货
 *
 */
class QuoteDetailFuturesRequest extends Request {
    final String type = "1";

    /**
     * The type parameter, not the field of the same name, decides the parser. Codes that are empty
     * or not recognised by ExchangeUtil.futuresCode end with error -4, which is reported only when
     * a callback is given.
     */
    private void requestQuote(final String stockCode, String[] keysAsc, final String type, final IResponseCallback callback) {

        if (TextUtils.isEmpty(stockCode) || !ExchangeUtil.futuresCode(stockCode)) {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }
        // A null or empty key list falls back to the default detail keys.
        if (keysAsc == null || keysAsc.length == 0) {
            keysAsc = QuoteFuturesParser.keysQuoteDetail;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("code")
                .append(",")
                .append("en")
                .append(",")
                .append("type")
                .append(",");
        // code, en and type always lead the select and are skipped if they appear again, so keys
        // {"en","last"} give "code,en,type,last".
        for (String str : keysAsc) {
            if ("code".equals(str)
                    || "en".equals(str)
                    || "type".equals(str)) {
                // 不添加重复的key，因为这三个已经加在头部了
                continue;
            }
            builder.append(str).append(",");
        }
        String subString = builder.substring(0, builder.length() - 1);
        // The parser gets the same key order as the select, so parsed columns line up with the
        // requested ones.
        final String[] d = subString.split(",");
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                if (callback != null) {
                    QuoteFuturesParser parser = new QuoteFuturesParser();
                    String date = DateUtility.normalizeDate(stockCode);
                    Response response;

                    if (type.equals("1")) {
                        response = parser.parserQuoteTrade(httpData.data, date, d);
                    } else {
                        response = parser.parserQuoteDetail(httpData.data, date, d);
                    }

                    deliver(callback, response);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        };

        FuturesHttpParameterUtil parameterUtil = new FuturesHttpParameterUtil();
        parameterUtil.setApi("/snap").setCode(stockCode).setSelect(subString);
        get(parameterUtil.getMarket(), parameterUtil.getApi(), parameterUtil.getCommand(),
                requestInfoCallback, parameterUtil.getVersion());
    }

    /**
     * @param stockCode 期货/期权代码
     */
    public void send(final String stockCode, final String[] keysAsc, final IResponseCallback callback) {
        // Type "0" selects parserQuoteDetail with the caller's keys, or the default keys if none
        // are given.
        requestQuote(stockCode, keysAsc, "0", callback);
    }

    /**
     * @param stockCode 期货 期权的code
     */
    public void sendTradeQuote(final String stockCode, final IResponseCallback callback) {
        // Type "1" selects parserQuoteTrade, and the trade key set is used.
        requestQuote(stockCode, QuoteFuturesParser.keysQuoteTrade, "1", callback);
    }
}
