/*
 * Fetches the market table from the "sh" server without headers and parses it into the shared
 * MarketInfo state before answering. The response carries only the raw HttpData, so callers read
 * the parsed values from MarketInfo.
 */
package com.drateto.core.request;

import com.drateto.core.MarketInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MarketInfoResponse;

/** Loads the market table (price scale, decimals, sessions) into MarketInfo. */
public class MarketInfoRequest extends Request {

    public void send(final IResponseCallback callback) {
        get("sh", "/service/marketinfo", null, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                MarketInfoResponse response = new MarketInfoResponse();
                response.httpData = httpData;
                try {
                    // Any exception thrown while parsing is reported as code -5, and the method
                    // returns before the success callback.
                    MarketInfo.parse(httpData.data);
                } catch (Exception e) {
                    notifyError(callback, -5, "解析错误");
                    return;
                }
                if (callback != null) callback.callback(response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        });
    }
}
