/*
 * Applies a detailed support/resistance line response to BraceAct. It reloads the shared kLineList
 * into the candle and sub charts. It then passes the separate support and resistance tips to the
 * candle view and the detail chart.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.SrLineResult;
import com.syteria.network.ResponseListener;

class BraceSrLineDetailCallback implements ResponseListener<SrLineResult> {

    final BraceAct activity;

    BraceSrLineDetailCallback(BraceAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SrLineResult srLineResult) {
        activity.kLineList.clear();
        activity.kLineList.addAll(srLineResult.getResult().getK_line());
        activity.kLineView.setData(activity.kLineList, 0);
        // Any srLine tip list left by the non-detail handler is dropped, since these tips go
        // through setSrTips instead.
        activity.kLineView.setSrLineKtip(null);
        activity.subChartView.setKLineData(activity.kLineList);
        activity.stockNameText.setText(srLineResult.getResult().getK_title().getStock() + "(" + srLineResult.getResult().getK_title().getCode() + ")");
        activity.tipContentText.setText("");
        // The candle view takes support first, while the detail chart below takes resistance
        // before support, so the argument order differs between the two calls.
        activity.kLineView.setSrTips(srLineResult.getResult().getS_tip(), srLineResult.getResult().getR_tip());
        activity.detailChartView.setLineData(activity.kLineList, null, srLineResult.getResult().getR_tip(), srLineResult.getResult().getS_tip(), null, null);
        activity.kLineView.setNeedTriangle(true);
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
