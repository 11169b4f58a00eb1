/*
 * Requests HK broker information for one symbol from "/hk_brokerinfo". The request is sent only
 * when the first HK permission is non-empty and ends with "10"; otherwise the caller gets error
 * -8. The body is parsed by BrokerInfoParser and passed to the callback.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.BrokerInfoParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;

public class BrokerInfoRequest extends Request {

    private final String logTag = BrokerInfoRequest.class.getSimpleName();

    /**
     * send broker info request
     */
    public void send(String symbolID, final IResponseCallback callback) {
        // The symbol is logged before any validation and is not checked for emptiness.
        L.i(logTag, "BrokerInfoRequest:send: [symbolID, callback]= " + symbolID);
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                Response response = BrokerInfoParser.parseBrokerInfo(httpData.data);
                callback.callback(response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                fail(callback, errorInfo);
            }
        };

        // The check comes after the callback object is built but before any request goes out, so a
        // rejected permission sends nothing.
        String permission = MarketPermission.getInstance().getHkFirstPermission();
        if (TextUtils.isEmpty(permission) || !permission.endsWith("10")) {
            if (null != callback) {
                fail(callback, -8, "抱歉,您无该股票类型权限");
            }
            return;
        }
        // The permis header carries the uppercased permission, while getMarket receives the
        // original casing.
        String permis = permission.toUpperCase();
        String[][] header = new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbolID},
                {"permis", permis}
        };
        get(MarketPermission.getInstance().getMarket(permission), "/hk_brokerinfo", header, infoCallback);
    }
}
