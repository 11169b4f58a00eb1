/*
 * Sends a level-2 tick history query for one code and turns the reply into an L2TickResponse. send
 * checks the code and the app's info level, then resolves a permission string through
 * MarketPermission. It then issues a GET to "/tickindex_l2" on the market mapped from that
 * permission. The anonymous callback later parses the body with L2TickParser and hands the result
 * to the caller's callback. Each failure found before the request goes out is reported through
 * callbackError with a numeric code.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.L2TickParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.L2TickResponse;

/**
 * Tick成交历史查询气泡封包
 */
@Deprecated
public class L2TickRequest extends Request {

    /**
     * 发送获取类型为L2-Tick逐笔成交查询气泡的封包
     *
     * @param code        查询的代码
     * @param param       查询的参数
     * @param fields      查询的栏位
     * @param rtCallback2 回调函数
     */
    @Deprecated
    public void send(final String code, String param, final String fields, final IResponseCallback rtCallback2) {

        if (!TextUtils.isEmpty(code)) {

            // Only level "2" sends the request; level "1" gets error 9999, and any other level
            // returns without calling the callback.
            if (AppInfo.getInfoLevel().equals("2")) {

                final IRequestInfoCallback callback = new IRequestInfoCallback() {
                    @Override
                    public void callback(HttpData data) {
                        // The lower-cased code is cut after its first dot, e.g. "SZ.000001" gives
                        // "000001"; with no dot indexOf is -1, so the whole code is kept. The
                        // Symbol parameter below still carries the original, unchanged code.
                        String code_temp = code.toLowerCase().trim();
                        final String stockCode = code_temp.substring(code_temp.indexOf(".") + 1);
                        L2TickResponse rtResponse2 = L2TickParser.parseL2Tick(data.data, stockCode, fields);
                        // The "params" header is copied only when the reply has headers; otherwise
                        // headerParams keeps whatever the parser set.
                        if (data.headers != null) {
                            rtResponse2.headerParams = data.headers.get("params");
                        }
                        rtCallback2.callback(rtResponse2);
                    }

                    @Override
                    public void exception(ErrorInfo errorInfo) {
                        callbackException(rtCallback2, errorInfo);
                    }
                };

                String permission;
                try {
                    // A null permission means the code's type is not permitted (-8). An exception
                    // thrown while resolving it is treated as bad input (-4). Both return before
                    // any request is sent.
                    permission = MarketPermission.getInstance().getPermission(code);
                    if (permission == null) {

                        if (rtCallback2 != null) {
                            callbackError(rtCallback2, -8, "抱歉,您无该股票类型权限");
                        }

                        return;
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);

                    callbackError(rtCallback2, -4, "参数有误");
                    return;
                }

                String[][] command = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", code},
                        {"Param", param},
                        {"permis", permission}
                };

                // The market comes from the same permission string that is sent as "permis";
                // verSion is passed through from Request.
                L2TickRequest.this.get(MarketPermission.getInstance().getMarket(permission),
                        "/tickindex_l2",
                        command,
                        callback,
                        verSion);

            } else if (AppInfo.getInfoLevel().equals("1")) {

                callbackError(rtCallback2, 9999, "No Permission");
            }

        } else {

            callbackError(rtCallback2, -4, "参数有误");
        }

    }

}
