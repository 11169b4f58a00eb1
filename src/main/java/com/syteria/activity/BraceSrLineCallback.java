/*
 * Applies a support/resistance line response to BraceAct. The new candle data replaces the shared
 * kLineList. The list of tip beans goes both to the candle view as srLine tips and to the detail
 * chart as its second argument. Network errors are ignored, leaving the charts as they were.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.STipBean;
import com.syteria.bean.SrLineResult;
import com.syteria.network.ResponseListener;

import java.util.List;

class BraceSrLineCallback implements ResponseListener<SrLineResult> {

    final BraceAct object;

    BraceSrLineCallback(BraceAct object) {
        this.object = object;
    }

    public void onSuccess(SrLineResult srLineResult) {
        object.kLineList.clear();
        object.kLineList.addAll(srLineResult.getResult().getK_line());
        object.kLineView.setData(object.kLineList, 0);
        List<STipBean> k_tip = srLineResult.getResult().getK_tip();
        object.kLineView.setSrLineKtip(k_tip);
        object.subChartView.setKLineData(object.kLineList);
        object.detailChartView.setLineData(object.kLineList, k_tip, null, null, null, null);
        object.stockNameText.setText(srLineResult.getResult().getK_title().getStock() + "(" + srLineResult.getResult().getK_title().getCode() + ")");
        // The tip text left by an earlier resistance response is cleared, since this response sets
        // none.
        object.tipContentText.setText("");
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
