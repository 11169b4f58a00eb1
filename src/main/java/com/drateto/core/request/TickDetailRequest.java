/*
 * Requests level-2 tick details for one symbol from "/tickdetail_l2", at the inherited verSion
 * through send or at "v3" through sendV3. Both require a non-empty symbol and
 * AppInfo.getInfoLevel() equal to "2", look up the market permission for the symbol, and send
 * Token, Symbol, Param and permis to the host that MarketPermission.getMarket derives from that
 * permission. Replies are parsed by L2TickParser using the part of the symbol after its first dot.
 * Level "1" gets error 9999, and any other level sends nothing and never calls back.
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
import com.drateto.core.response.TickDetailResponse;

public class TickDetailRequest extends Request {

    /**
     * request/#v2/tickdetail_l2?Token=token&Symbol=&Param=start,count
     */
    public void send(final String symbol, final String param, final String infoLevel, final IResponseCallback callback) {
        String[][] params = null;
        String permis;
        if (!TextUtils.isEmpty(symbol)) {
            if (AppInfo.getInfoLevel().equals("2")) {
                IRequestInfoCallback reqCallback = new IRequestInfoCallback() {

                    @Override
                    public void exception(ErrorInfo errorInfo) {
                        sendError(callback, errorInfo);
                    }

                    @Override
                    public void callback(HttpData httpData) {

                        // The symbol is lowercased and trimmed and the part after the first dot
                        // kept: " AB.123" gives "123", and a symbol with no dot is kept whole
                        // because indexOf returns -1.
                        String s = symbol.toLowerCase();
                        String symbo = s.trim();
                        symbo = symbo.substring(symbo.indexOf(".") + 1);
                        TickDetailResponse result = L2TickParser.parseTickDetail(httpData.data, symbo, infoLevel);
                        // Page count, total count and the echoed params come from response headers
                        // and stay unset when there are none.
                        if (httpData.headers != null) {
                            result.totalPage = httpData.headers.get("pages");
                            result.totalNumber = httpData.headers.get("totalcount");
                            result.headerParams = httpData.headers.get("params");
                        }
                        callback.callback(result);
                    }
                };
                try {

                    // A null permission means the user lacks rights for this symbol type and gives
                    // -8; an exception from the lookup is reported as -4.
                    permis = MarketPermission.getInstance().getPermission(symbol);
                    if (permis == null) {
                        if (callback != null)
                            sendError(callback, -8, "抱歉,您无该股票类型权限");
                        return;
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                    sendError(callback, -4, "参数有误");
                    return;
                }

                params = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                        {"Param", param},
                        {"permis", permis}

                };
                get(MarketPermission.getInstance().getMarket(permis), "/tickdetail_l2", params, reqCallback, verSion);

            } else if (AppInfo.getInfoLevel().equals("1")) {
                // A level that is neither "1" nor "2" gets no request and no callback.
                sendError(callback, 9999, "No Permission");
            }
        } else {
            sendError(callback, -4, "参数有误");
        }

    }

    @Deprecated
    public void send(final String symbol, final String param, String uiLabel,
                     final String infoLevel, final IResponseCallback callback) {
        // uiLabel is ignored.
        send(symbol, param, infoLevel, callback);
    }

    /**
     * request/#v3/tickdetail_l2?Token=token&Symbol=&Param=start,count
     */
    public void sendV3(final String symbol, final String param, final String infoLevel, final IResponseCallback callback) {
        String[][] params = null;
        String permis;
        if (!TextUtils.isEmpty(symbol)) {
            if (AppInfo.getInfoLevel().equals("2")) {
                IRequestInfoCallback reqCallback = new IRequestInfoCallback() {

                    @Override
                    public void exception(ErrorInfo errorInfo) {
                        sendError(callback, errorInfo);
                    }

                    @Override
                    public void callback(HttpData httpData) {

                        String s = symbol.toLowerCase();
                        String symbo = s.trim();
                        symbo = symbo.substring(symbo.indexOf(".") + 1);
                        // Only the params header is copied here, so totalPage and totalNumber stay
                        // unset in v3 results.
                        TickDetailResponse result = L2TickParser.parseTickDetailV3(httpData.data, symbo, infoLevel);
                        if (httpData.headers != null) {

                            result.headerParams = httpData.headers.get("params");
                        }
                        callback.callback(result);
                    }
                };
                try {
                    String s = symbol.toLowerCase();
                    String symbo = s.trim();
                    symbo.substring(symbo.indexOf(".") + 1);

                    permis = MarketPermission.getInstance().getPermission(symbol);
                    if (permis == null) {
                        if (callback != null)
                            sendError(callback, -8, "抱歉,您无该股票类型权限");
                        return;
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                    sendError(callback, -4, "参数有误");
                    return;
                }

                params = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                        {"Param", param},
                        {"permis", permis}

                };
                get(MarketPermission.getInstance().getMarket(permis), "/tickdetail_l2", params, reqCallback, "v3");

            } else if (AppInfo.getInfoLevel().equals("1")) {
                // As in send, any level other than "1" or "2" ends silently.
                sendError(callback, 9999, "No Permission");
            }
        } else {
            sendError(callback, -4, "参数有误");
        }

    }
}
