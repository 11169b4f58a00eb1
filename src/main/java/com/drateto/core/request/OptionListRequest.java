/*
 * Fetches the option list, optionally for one date, from pb's /optionlist using the inherited
 * verSion. The body is parsed with L2TickParser, and page totals from the response headers are
 * added before calling back. The deprecated overload forwards a null date.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.L2TickParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OptionListResponse;

/**
 * The type Option list request.
 */
public class OptionListRequest extends Request {
    /**
     * Send.
     *
     * @param callback the callback
     * @deprecated 由 {@link #send(String, IResponseCallback)} 代替
     */
    @Deprecated
    public void send(final IResponseCallback callback) {
        // A null date leaves Symbol out of the body.
        send(null, callback);
    }

    /**
     * Send.
     *
     * @param date     the date, may be empty
     * @param callback the callback
     */
    public void send(String date, final IResponseCallback callback) {
        IRequestInfoCallback irequestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void exception(ErrorInfo e) {
                onException(callback, e);
            }

            @Override
            public void callback(HttpData httpData) {
                final OptionListResponse response = L2TickParser.parseOptionList(httpData.data);

                // Paging totals come from the pages and totalcount response headers, not from the
                // parsed body.
                response.totalPage = httpData.headers.get("pages");
                response.totalNumber = httpData.headers.get("totalcount");

                callback.callback(response);
            }
        };


        // A null or empty date sends only the token, without Symbol.
        String[][] body = TextUtils.isEmpty(date) ? new String[][]{
                {"Token", AppInfo.token}
        } : new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", date}
        };

        get("pb", "/optionlist", body, irequestInfoCallback, verSion);
    }
}
