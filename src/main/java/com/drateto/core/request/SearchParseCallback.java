/*
 * Turns a raw HTTP reply for a search into a SearchResponse by parsing the body with the stored
 * keys and param, then hands it to the wrapped response callback; transport errors are forwarded
 * unchanged.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.SearchParser;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.SearchResponse;

class SearchParseCallback extends IRequestInfoCallback {
    IResponseInfoCallback callback;
    String[] keys;
    String param;
    SearchRequest request;


    @Override
    public void callback(HttpData httpData) {
        // The outer catch logs and swallows anything thrown by the downstream callback.
        try {
            SearchResponse sr = null;

            // An empty or unparseable body delivers a null response.
            if (!TextUtils.isEmpty(httpData.data)) {
                try {
                    // A parse failure is only logged and leaves sr null, so the callback still
                    // fires, with null.
                    sr = SearchParser.search(keys, httpData.data, null, param);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            if (callback != null)
                callback.callback(sr);
            L.i(request.logTag, "SearchRequest:callback: [tttt]= ");
        } catch (Exception e) {
            L.printStackTrace(e);
        }

    }


    @Override
    public void exception(ErrorInfo errorInfo) {
        if (callback != null)
            callback.exception(errorInfo);
    }
}
