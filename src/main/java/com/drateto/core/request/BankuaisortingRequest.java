/*
 * Requests a sorted list for a symbol from "/bankuaisorting". send rejects an empty symbol or
 * parameter and picks "v1", or "v2" when the parameter ends with '#'. It uses the HK-only
 * permission for "HKTrade" and the default permission otherwise, then builds headers and issues a
 * GET to the market that permission maps to. The response is parsed and its paging fields are
 * copied from the HTTP headers; an empty body still reaches the callback as an empty response.
 * sendV2 turns a "start,end,..." string into start plus count with a trailing '#' and delegates to
 * send.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.BankuaisortingParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.BankuaisortingResponse;
import com.drateto.core.response.IResponseCallback;

public class BankuaisortingRequest extends Request {

    public void send(String symbolId, String para, final IResponseCallback callback) {
        if (TextUtils.isEmpty(symbolId) || TextUtils.isEmpty(para)) {
            if (null != callback) {
                fail(callback, -4, "参数有误");
            }
            return;
        }

        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // A null or empty body is not treated as an error: the callback gets a response
                // with a null list and unset paging fields.
                if (null != httpData.data && httpData.data.length() > 0) {
                    BankuaisortingResponse model = null;
                    model = BankuaisortingParser.parseBankuaisorting(httpData.data);
                    model.totalPage = httpData.headers.get("pages");
                    model.totalNumber = httpData.headers.get("totalcount");
                    callback.callback(model);
                } else {
                    BankuaisortingResponse model = new BankuaisortingResponse();
                    model.list = null;
                    callback.callback(model);
                }

            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                fail(callback, errorInfo);
            }
        };

        String version = "v1";
        if (para.endsWith("#")) {
            para = para.replace("#", "");
            version = "v2";
        }
        String permission;
        // Only the exact, case-sensitive symbol "HKTrade" uses the HK-only permission.
        if ("HKTrade".equals(symbolId)) {
            permission = MarketPermission.getInstance().getPureHKPermission();
        } else {
            permission = MarketPermission.getInstance().getDefaultPermission();
        }

        // para can be empty here even though the check above rejects an empty input. Example: "#"
        // passes the check, becomes "" with version v2, and the Param header is left out.
        String[][] header = para.equalsIgnoreCase("")
                ? new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbolId},
                {"permis", permission}
        }
                : new String[][]{
                {"Token", AppInfo.token},
                {"Symbol", symbolId},
                {"Param", para},
                {"permis", permission}
        };
        get(MarketPermission.getInstance().getMarket(permission), "/bankuaisorting", header, infoCallback, version);
    }


    /**
     * Requires a non-empty symbol and at least four comma-separated fields, and the first two must
     * be non-empty; anything else fails with -4.
     */
    public void sendV2(String symbolId, String param, final IResponseCallback callback) {
        if (TextUtils.isEmpty(symbolId) || TextUtils.isEmpty(param)) {
            if (null != callback) {
                fail(callback, -4, "参数有误");
            }
            return;
        }

        String[] params = param.split(",");
        if (params.length >= 4 && !TextUtils.isEmpty(params[0]) && !TextUtils.isEmpty(params[1])) {

            int start = Integer.parseInt(params[0]);
            int end = Integer.parseInt(params[1]);
            // Example: "20,39,f,1" gives length 20, so send receives "20,20,f,1#". Non-numeric
            // first or second fields make parseInt throw, and nothing here catches it.
            int length = end - start + 1;

            params[1] = length + "";
            StringBuilder sb = new StringBuilder();
            int value = params.length - 1;
            for (int i = 0; i < params.length; i++) {
                String v = params[i];
                if (i < value) {
                    sb.append(v).append(",");
                } else {
                    sb.append(v);
                }
            }
            param = sb.toString() + "#";
            send(symbolId, param, callback);
        } else {
            if (null != callback) {
                fail(callback, -4, "参数有误");
            }
        }
    }
}
