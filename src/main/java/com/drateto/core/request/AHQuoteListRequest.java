/*
 * Fetches a list of AH quotes from "/ahquotelist". send rejects an empty parameter string and
 * picks API version "v1", or "v2" when the string ends with '#'. It then builds Token, Param and
 * permis headers from the default permission and issues a GET to the market that permission maps
 * to. The parsed response gets its paging fields from the HTTP headers before it is handed to the
 * caller. sendV2 rewrites a "start,end,..." string into the form send expects for v2 and then
 * delegates to send.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.AHQuoteParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.AHQuoteListResponse;
import com.drateto.core.response.IResponseCallback;

public class AHQuoteListRequest extends Request {


    /**
     * An empty para fails with code -4 and sends no request; a null callback just makes the call a
     * no-op.
     */
    public void send(String para, final IResponseCallback callback) {
        if (TextUtils.isEmpty(para)) {
            if (null != callback) {
                fail(callback, -4, "参数有误");
            }
            return;
        }

        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // With a null callback the body is never parsed.
                if (null != callback) {
                    AHQuoteListResponse response = new AHQuoteParser().parseQuoteList(httpData.data);
                    // Paging values come from the response headers "pages" and "totalcount" and
                    // are stored as strings, exactly as the header map returns them.
                    response.totalPage = httpData.headers.get("pages");
                    response.totalNumber = httpData.headers.get("totalcount");
                    callback.callback(response);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                fail(callback, errorInfo);
            }
        };

        String version = "v1";
        // A trailing '#' selects v2. replace strips every '#' in the string, not only the last
        // one.
        if (para.endsWith("#")) {
            para = para.replace("#", "");
            version = "v2";
        }
        // The same permission string goes into the permis header and, through getMarket, chooses
        // the market the GET is sent to.
        String permis = MarketPermission.getInstance().getDefaultPermission();
        String[][] header = new String[][]{
                {"Token", AppInfo.token},
                {"Param", para},
                {"permis", permis}
        };
        get(MarketPermission.getInstance().getMarket(permis), "/ahquotelist", header, infoCallback, version);
    }

    // turns the second field (end index) into a count and sends the request as v2
    public void sendV2(String para, final IResponseCallback callback) {
        if (TextUtils.isEmpty(para)) {
            if (null != callback) {
                fail(callback, -4, "参数有误");
            }
            return;
        }

        String[] params = para.split(",");
        // Fewer than four fields, or an empty first or second field, fails with -4 and sends
        // nothing.
        if (params.length >= 4 && !TextUtils.isEmpty(params[0]) && !TextUtils.isEmpty(params[1])) {
            int start = Integer.parseInt(params[0]);
            int end = Integer.parseInt(params[1]);
            // Example: "0,19,a,b" gives start 0, end 19, length 20, so send receives "0,20,a,b#".
            // A non-numeric field makes Integer.parseInt throw, and nothing here catches it.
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
            para = sb.toString() + "#";

            send(para, callback);
        } else {
            if (null != callback) {
                fail(callback, -4, "参数有误");
            }
        }
    }
}
