/*
 * Passes a successful stock search result to the activity's showSearchResults. A null response, a
 * response not marked successful and a network error all end without any change or message.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.SearchStockInfoResult;
import com.syteria.network.ResponseListener;

class StockSearchListener implements ResponseListener<SearchStockInfoResult> {
    final AskStockRobotAct activity;

    StockSearchListener(AskStockRobotAct act) {
        activity = act;
    }

    @Override
    public void onSuccess(SearchStockInfoResult response) {
        if (response != null) {
            if (response.isSucc()) {
                activity.showSearchResults(response.getResult());
            }
        }
    }

    @Override
    public void onError(VolleyError error) {

    }

}
