/*
 * Requests the fuller price list shown after a quote level is tapped. The three-argument send is
 * the main path. It rejects empty codes, hands futures codes to MorePriceFuturesRequest, and
 * otherwise resolves a permission and issues a GET to "/pv", parsing the reply with
 * L2TickParser.parseMorePrice. The two deprecated overloads lead into MorePriceFuturesRequest or
 * the main send.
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
import com.drateto.core.util.ExchangeUtil;

/**
 * 点击档位行情以后更多价格的展示，存在表格每次的请求
 */
public class MorePriceRequest extends Request {

    @Deprecated
    public void send(String code, IResponseCallback rtCallback) {

        // This overload goes straight to the futures path with an empty param, so a non-futures
        // code comes back as -4 from sendCff.
        MorePriceFuturesRequest request = new MorePriceFuturesRequest();
        request.sendCff(code, "", rtCallback);
    }

    /**
     * 点击档位行情以后更多价格的展示，存在表格每次的请求
     *
     * @param code       需要查询的代码（stocks.wh007314）
     * @param param      查询参数
     * @param rtCallback 请求以后的回调
     */
    @Deprecated
    public void send(final String code, final String code1, final String param, final IResponseCallback rtCallback) {

        // code1 is not used; the call forwards to the three-argument send.
        send(code, param, rtCallback);

    }

    /**
     * 点击档位行情以后更多价格的展示，存在表格每次的请求
     *
     * @param code       需要查询的代码（stocks.wh007314）
     * @param param      查询参数
     * @param rtCallback 请求以后的回调
     */
    public void send(final String code, String param, final IResponseCallback rtCallback) {

        if (TextUtils.isEmpty(code)) {

            //代码错误
            if (rtCallback != null) {

                callbackError(rtCallback, -4, "参数有误");
            }
            return;
        }

        // Futures codes skip the permission lookup here, because MorePriceFuturesRequest builds
        // its own request.
        if (ExchangeUtil.futuresCode(code)) {

            MorePriceFuturesRequest request = new MorePriceFuturesRequest();
            request.sendCff(code, param, rtCallback);
            return;
        }

        try {
            // stockCode is the lower-cased text after the first dot, e.g. "SH.600000" gives
            // "600000"; with no dot the whole code is kept.
            String code_temp = code.toLowerCase().trim();
            final String stockCode = code_temp.substring(code_temp.indexOf(".") + 1);
            // A null permission gives -8 and returns before any request is sent.
            String permission = MarketPermission.getInstance().getPermission(code);
            if (permission == null) {
                if (rtCallback != null) {
                    callbackError(rtCallback, -8, "抱歉,您无该股票类型权限");
                }

                return;
            }

            IRequestInfoCallback action = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData data) {
                    if (rtCallback != null) {
                        rtCallback.callback(L2TickParser.parseMorePrice(data.data, stockCode, param));
                    }
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    callbackException(rtCallback, errorInfo);
                }
            };

            // No Param entry is sent; param is used only when parsing the reply.
            String[][] command = new String[][]{
                    {"Token", AppInfo.token},
                    {"Symbol", code},
                    {"permis", permission}
            };

            this.get(MarketPermission.getInstance().getMarket(permission),
                    "/pv",
                    command,
                    action,
                    verSion);

        } catch (Exception e) {
            // Any exception in the try is reported as -4, whether it comes from the code handling,
            // the permission lookup or the get call.
            L.printStackTrace(e);

            callbackError(rtCallback, -4, "参数有误");
        }
    }

}
