/*
 * Passes a successful stock search result to AskStockRobotAct.showSearchResults. Null or
 * unsuccessful responses and network errors leave the shown results as they were.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.SearchStockInfoResult;
import com.syteria.network.ResponseListener;

class StockSearchResultCallback implements ResponseListener<SearchStockInfoResult> {
    final StockSearchTextWatcher object;

    StockSearchResultCallback(StockSearchTextWatcher textWatcher) {
        this.object = textWatcher;
    }

    public void onSuccess(SearchStockInfoResult searchStockInfoResult) {
        if (searchStockInfoResult != null && searchStockInfoResult.isSucc()) {
            this.object.activity.showSearchResults(searchStockInfoResult.getResult());
        }
    }

    public void onError(VolleyError volleyError) {
    }
}
