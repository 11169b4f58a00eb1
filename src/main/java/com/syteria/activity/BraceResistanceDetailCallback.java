/*
 * Applies a detailed resistance response to BraceAct. It reloads the shared kLineList into all
 * three charts. It then splits the separate resistance and support tip contents into two lists of
 * dash-separated prices. The resistance list goes to the candle view as tip prices and the support
 * list as extra tip prices, and the detail chart receives both. Network errors are ignored.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.ResistanceResult;
import com.syteria.network.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class BraceResistanceDetailCallback implements ResponseListener<ResistanceResult> {
    final BraceAct object;

    BraceResistanceDetailCallback(BraceAct object) {
        this.object = object;
    }

    public void onSuccess(ResistanceResult resistanceResult) {
        if (resistanceResult != null && resistanceResult.isSucc()) {
            object.kLineList.clear();
            // These empty lists are always replaced below, either by a split result or by null.
            List arrayList = new ArrayList();
            List arrayList2 = new ArrayList();
            object.kLineList.addAll(resistanceResult.getResult().getK_line());
            object.kLineView.setData(object.kLineList, 0);
            object.subChartView.setKLineData(object.kLineList);
            // Example: "12.0-12.8" splits into two prices. Content of 暂无 gives null instead, so no
            // resistance prices are passed on.
            String[] split = resistanceResult.getResult().getR_tip().getCONTENT().split("-");
            if (!resistanceResult.getResult().getR_tip().getCONTENT().equals("暂无")) {
                arrayList = Arrays.asList(split);
            } else {
                arrayList = null;
            }
            object.kLineView.setTipPrices(arrayList, false);
            split = resistanceResult.getResult().getS_tip().getCONTENT().split("-");
            if (!resistanceResult.getResult().getS_tip().getCONTENT().equals("暂无")) {
                arrayList2 = Arrays.asList(split);
            } else {
                arrayList2 = null;
            }
            object.kLineView.setExtraTipPrices(arrayList2, true);
            // Resistance prices go to the fifth argument and support prices to the sixth; the
            // first handler uses the fifth slot alone.
            object.detailChartView.setLineData(object.kLineList, null, null, null, arrayList, arrayList2);
            object.stockNameText.setText(resistanceResult.getResult().getK_title().getStock() + "(" + resistanceResult.getResult().getK_title().getCode() + ")");
            object.tipContentText.setText("");
            // Unlike the single-type resistance handler, this one clears the tip text and turns
            // triangles on.
            object.kLineView.setNeedTriangle(true);
            object.kLineView.setSrLineKtip(null);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
