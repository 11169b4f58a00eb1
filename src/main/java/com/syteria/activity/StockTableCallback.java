/*
 * Receives the stock-table network result for AddMyStockAct. A non-null response whose isSucc() is
 * true shows the content layout, hides the empty layout and passes any non-null result to
 * updateMyAdpter. An error only hides the loading layout.
 */
package com.syteria.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.syteria.bean.StockTableBean;
import com.syteria.network.ResponseListener;

class StockTableCallback implements ResponseListener<StockTableBean> {

    final AddMyStockAct activity;

    StockTableCallback(AddMyStockAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StockTableBean response) {
        if (response != null && response.isSucc()) {
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
            if (response.getResult() != null) {
                activity.updateMyAdpter(response.getResult());
            }
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
