/*
 * Fetches a stock's bulletin list from the "nf" host at "/stockbulletinlist", version v2, sending
 * Symbol, Param and Src built by RequestBuilder. The reply is parsed by
 * F10ListParser.parseBulletinList and delivered with sendResult, while transport errors go to
 * sendError. The shorter overload passes count 0, which the main one turns into 10.
 */
package com.drateto.core.request;

import com.drateto.core.request2.RequestBuilder;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.F10ListParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class StockBulletinListRequest extends F10Request {
    /**
     * request/#v2/stockbulletinlist?Symbol=&Param=&Src=
     * 公告列表，count小于等于0时取10
     */
    public void sendV2(String symBol, int mark, String start, String src, int count, final IResponseCallback callback) {
        IRequestInfoCallback reqCallback = new IRequestInfoCallback() {
            @Override
            public void exception(ErrorInfo errorInfo) {
                sendError(callback, errorInfo);

            }

            @Override
            public void callback(HttpData httpData) {
                try {
                    sendResult(callback, F10ListParser.parseBulletinList(httpData.data));
                } catch (JSONException e) {
                    // When the body is not valid JSON, the caller receives the raw HTTP data
                    // instead of an error.
                    L.printStackTrace(e);
                    sendRaw(callback, httpData);
                }
            }
        };
        if (count <= 0) {
            count = 10;
        }
        String param = "";
        // Param by mark, with count 10 and start "s": -1 gives "-1, ,10", 5 gives "s,10", 6 gives
        // "-1,s,10", and any other mark sends an empty Param.
        if (mark == -1) {
            param = -1 + ", ," + count;
        } else if (mark == 5) {
            param = start + "," + count;
        } else if (mark == 6) {
            param = -1 + "," + start + "," + count;
        }

        String[][] params = RequestBuilder.create().setSymbol(symBol).setParam(param).setSrc(src).toArray();

        get("nf", "/stockbulletinlist", params, reqCallback, "v2");
    }

    /**
     * 公告列表，count取默认值
     */
    public void sendV2(String symBol, int mark, String start, String src, final IResponseCallback callback) {
        sendV2(symBol, mark, start, src, 0, callback);
    }

}
