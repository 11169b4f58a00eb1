/*
 * Requests add-value data for a symbol from "/addvalue" at API version "v3". The three-argument
 * send takes the exchange from the symbol id and delegates to the four-argument send. That method
 * validates the inputs, picks the permission for that exchange and the market it maps to, and
 * parses the body with the exchange and code.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.FieldParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.AddValueResponse;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class AddValueRequest extends Request {

    public void send(String symbolId, String code, final IResponseCallback callback) {
        String exchange;
        try {
            String lowerCase = symbolId.toLowerCase().trim();
            // Example: " 600000.SH " becomes "600000.sh", giving exchange "sh". With no '.',
            // indexOf returns -1 and the whole lowercased id is used. A null symbolId throws here,
            // and the catch reports it as -4.
            exchange = lowerCase.substring(lowerCase.indexOf(".") + 1);
        } catch (Exception e) {
            L.printStackTrace(e);
            fail(callback, -4, "参数有误");
            return;
        }
        send(symbolId, exchange, code, callback);
    }

    public void send(String symbolId, final String exchange, final String code, final IResponseCallback callback) {
        // Exchanges ending in "hk" are rejected with -4, the same as empty inputs.
        if (TextUtils.isEmpty(symbolId) || TextUtils.isEmpty(exchange) || exchange.endsWith("hk")) {
            if (null != callback) {
                fail(callback, -4, "参数有误");
            }
            return;
        }

        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // A JSONException is only logged, so the callback then receives null instead of an
                // error.
                AddValueResponse code_info = null;
                try {
                    code_info = FieldParser.parseAddValueResponse(httpData.data, exchange, code);
                } catch (JSONException e) {
                    L.printStackTrace(e);
                }

                callback.callback(code_info);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                fail(callback, errorInfo);
            }
        };

        // The permission depends on the exchange. It is sent in the permis header and also chooses
        // the market through getMarket.
        String permission = MarketPermission.getInstance().getAddValuePermission(exchange);
        String[][] header = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbolId},
                {"permis", permission}
        };
        get(MarketPermission.getInstance().getMarket(permission), "/addvalue", header, infoCallback, "v3");
    }
}
