/*
 * Requests the A/H quote of the given codes from the "hk" market, with the token and codes sent as
 * headers. The body goes to a fresh AHQuoteParser, and its result is delivered to the callback.
 * Request failures are forwarded through notifyError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.AHQuoteParser;
import com.drateto.core.response.IResponseCallback;

/** A and H quote of a dual-listed company (/ahquote). */
public class AHQuoteRequest extends Request {

    public void send(String codes, final IResponseCallback callback) {
        get("hk", "/ahquote", new String[][]{{"Token", AppInfo.token}, {"Symbol", codes}}, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                deliver(callback, new AHQuoteParser().parseQuote(httpData.data));
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        }, "v1");
    }
}
