/*
 * Requests option expiry data for a date from the pb module's /optionexpire action and passes
 * L2TickParser's result straight to the callback, while transport failures go to onException.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.L2TickParser;
import com.drateto.core.response.IResponseCallback;

/**
 * The type Option expire request.
 */
public class OptionExpireRequest extends Request {
    /**
     * Send.
     *
     * @param date     the date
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
                callback.callback(L2TickParser.parseOptionExpire(httpData.data));
            }
        };

        // The date travels in the Symbol field next to the token; no version argument is passed to
        // get here.
        String[][] body = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", date}
        };

        get("pb", "/optionexpire", body, irequestInfoCallback);
    }
}
