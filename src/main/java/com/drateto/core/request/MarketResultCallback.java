/*
 * Merges the per-market search replies of one SearchRequest into the shared accumulated response.
 * Every reply, success or failure, checks request.counter. The call for which
 * isDecrementFinished() returns true saves all accumulated results through HkCodesRepository and
 * delivers them to the wrapped callback. Failures are also forwarded, tagged with their market.
 */
package com.drateto.core.request;

import com.drateto.core.SearchResultItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.HkCodesRepository;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.Response;
import com.drateto.core.response.SearchResponse;

class MarketResultCallback extends IResponseInfoCallback {
    IResponseInfoCallback callback;
    SearchRequest request;
    String market;
    SearchResponse accumulated;

    @Override
    public void callback(Response response) {
        if (response != null) {
            // The cast assumes every non-null response is a SearchResponse; a null one adds
            // nothing but still counts toward completion below.
            accumulated.results.addAll(((SearchResponse) response).results);
        }
        L.i(request.logTag, "market: " + market + "---success");
        if (request.counter.isDecrementFinished()) {
            HkCodesRepository.getInstance().saveToDatabase(null, accumulated.results,
                    SearchResultItem.class, "");
            L.i(request.logTag, "database save success......");
            if (callback != null)
                callback.callback(accumulated);
        }
    }

    @Override
    public void exception(ErrorInfo errorInfo) {
        // A failed market still counts, so the last reply delivers the partial results gathered so
        // far, and only after that is this market's error forwarded.
        if (request.counter.isDecrementFinished()) {
            HkCodesRepository.getInstance().saveToDatabase(null, accumulated.results,
                    SearchResultItem.class, "");
            L.i(request.logTag, "database save success......");
            if (callback != null)
                callback.callback(accumulated);
        }
        if (callback != null) {
            errorInfo.setMarket(market);
            callback.exception(errorInfo);
        }
        L.i(request.logTag, "market: " + market + "---" + errorInfo.toString());
    }
}
