/*
 * Requests a page of a category quote list from /catequote. It checks the category code, chooses
 * an HK or default permission, builds the token, symbol, optional parameter and permission pairs,
 * and calls get. Replies are parsed by L2TickParser, and the page and record totals are taken from
 * the reply headers.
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
import com.drateto.core.response.CatequoteResponse;
import com.drateto.core.response.IResponseCallback;

public class CatequoteRequest extends Request {
    private final String logTag = CatequoteRequest.class.getSimpleName();
    /**
     *
     * @param cateId 分类代码
     * @param param 页码, 每页显示笔数
     */
    public void send(String cateId, String param, final IResponseCallback callback) {
        // The parameter is described as page number and records per page, separated by a comma,
        // and is passed through without parsing.
        L.i(logTag, "CatequoteRequest:send: [CCCCC]= " + cateId + " " + param);
        // Only the category code is checked here; a null callback does not stop the request.
        if (TextUtils.isEmpty(cateId)) {
            if (callback != null)
                sendError(callback, -4, "参数有误");
            return;
        }

        // The callback is invoked with a response even for an empty body, with its list set to
        // null; the totals are set only when the body is non-empty.
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                if (data.data != null && data.data.length() > 0) {
                    CatequoteResponse catequoteResponse = L2TickParser.parseCatequote(data.data);
                    catequoteResponse.totalPage = data.headers.get("pages");
                    catequoteResponse.totalNumber = data.headers.get("totalcount");
                    callback.callback(catequoteResponse);
                } else {
                    CatequoteResponse catequoteResponse = new CatequoteResponse();
                    catequoteResponse.list = null;
                    callback.callback(catequoteResponse);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                sendError(callback, errorInfo);
            }
        };

        String permis = "";
        String colToLower = cateId.toLowerCase();
        // Codes containing "hk" in any case, or "Risk" or "Delist" in exact case, need an HK
        // permission, and an empty one ends with error -8.
        if (colToLower.contains("hk") || cateId.contains("Risk") || cateId.contains("Delist")) {
            permis = MarketPermission.getInstance().getHkPermission(cateId);
            if (TextUtils.isEmpty(permis)) {
                if (callback != null) {
                    sendError(callback, -8, "抱歉,您无该股票类型权限");
                }
                return;
            }
        } else {
            permis = MarketPermission.getInstance().getDefaultPermission();
        }

        String[][] strArray;
        // A parameter of "-1" leaves out the Param pair, so the request carries no paging values.
        if (param.equalsIgnoreCase("-1")) {
            strArray = new String[][]{
                    {"Token", AppInfo.token},
                    {"Symbol", cateId},
                    {"permis", permis}};
        } else {
            strArray = new String[][]{
                    {"Token", AppInfo.token},
                    {"Symbol", cateId},
                    {"Param", param},
                    {"permis", permis}};
        }

        // The host comes from the permission, the path is fixed, and the version argument is not
        // set in this class.
        L.i(logTag, "CatequoteRequest:send: [cateId, page, callback]= " + permis + " " + "/catequote");

        get(MarketPermission.getInstance().getMarket(permis), "/catequote", strArray,
                infoCallback,
                verSion);
    }
}
