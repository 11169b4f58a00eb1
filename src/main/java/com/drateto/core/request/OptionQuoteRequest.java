/*
 * Fetches option quotes for a code and param from pb's /optionquote with the inherited verSion.
 * The body is parsed with L2TickParser, paging totals are filled from response headers when
 * present, and the result goes to the callback.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.L2TickParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OptionQuoteResponse;

/**
 * The type Option quote request.
 */
public class OptionQuoteRequest extends Request {

    /**
     * Send.
     *
     * @param stockCode the stock code
     * @param param     the param
     * @param callback  the callback
     */
    public void send(String stockCode, String param, final IResponseCallback callback) {
        IRequestInfoCallback irequestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void exception(ErrorInfo e) {
                onException(callback, e);
            }

            @Override
            public void callback(HttpData httpData) {
                final OptionQuoteResponse response = L2TickParser.parseOptionQuote(httpData.data);

                // Without headers the paging fields stay as parseOptionQuote left them.
                if(httpData!=null&&httpData.headers!=null) {
                    response.totalPage = httpData.headers.get("pages");
                    response.totalNumber = httpData.headers.get("totalcount");
                }

                callback.callback(response);
            }
        };

        // Symbol carries the code and Param the extra query text, both passed as given.
        String[][] body = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", stockCode},
                {"Param", param}
        };

        // Logs the version in use before the call.
        L.d("OptionQuoteRequest verSion:" + verSion);
        get("pb", "/optionquote", body, irequestInfoCallback, verSion);
    }
}
