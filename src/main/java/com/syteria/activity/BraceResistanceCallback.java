/*
 * Applies a resistance response to BraceAct. It replaces the activity's shared kLineList and feeds
 * it to the candle, sub and detail charts. The tip content is a list of prices joined by dashes;
 * it becomes tipPrices. The tip type then decides whether the candle view draws those prices as
 * resistance, with a green title, or as support, with a red title. Network errors are ignored, so
 * the charts keep their previous data.
 */
package com.syteria.activity;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syteria.bean.ResistanceResult;
import com.syteria.network.ResponseListener;
import com.syteria.utils.NumberUtils;

import java.util.Arrays;
import java.util.Locale;

class BraceResistanceCallback implements ResponseListener<ResistanceResult> {
    final BraceAct object;

    BraceResistanceCallback(BraceAct object) {
        this.object = object;
    }

    public void onSuccess(ResistanceResult resistanceResult) {
        String content;
        // A null or unsuccessful response leaves every view and field untouched.
        if (resistanceResult != null && resistanceResult.isSucc()) {
            object.kLineList.clear();
            object.kLineList.addAll(resistanceResult.getResult().getK_line());
            object.kLineView.setData(object.kLineList, 0);
            object.subChartView.setKLineData(object.kLineList);
            content = NumberUtils.getOrDefault(resistanceResult.getResult().getK_tip().getCONTENT(), "");
            // Empty content keeps the tipPrices from an earlier response, while the placeholder 暂无
            // clears them. Example: "10.5-11.2" becomes ["10.5", "11.2"].
            if (!TextUtils.isEmpty(content)) {
                if (!content.equals("暂无")) {
                    object.tipPrices = Arrays.asList(content.split("-"));
                } else {
                    object.tipPrices = null;
                }
            }
            // The type is upper-cased in the root locale, so "resistance" also matches. Any other
            // type skips the tip prices, colour, name and tip text, but the detail chart below is
            // still updated.
            if (resistanceResult.getResult().getK_tip().getSR_TYPE().toUpperCase(Locale.ROOT).equals("RESISTANCE")) {
                object.kLineView.setTipPrices(object.tipPrices, false);
                object.tipTitleText.setTextColor(Color.parseColor("#19a823"));
                object.stockNameText.setText(NumberUtils.getOrDefault(resistanceResult.getResult().getK_title().getStock(), "") + "(" + NumberUtils.getOrDefault(resistanceResult.getResult().getK_tip().getCODE(), "") + ")");
                object.tipContentText.setText(NumberUtils.getOrDefault(resistanceResult.getResult().getK_tip().getCONTENT(), ""));
            } else if (resistanceResult.getResult().getK_tip().getSR_TYPE().toUpperCase(Locale.ROOT).equals("SUPPORT")) {
                object.kLineView.setTipPrices(object.tipPrices, true);
                object.tipTitleText.setTextColor(Color.parseColor("#ff2525"));
                object.stockNameText.setText(NumberUtils.getOrDefault(resistanceResult.getResult().getK_title().getStock(), "") + "(" + NumberUtils.getOrDefault(resistanceResult.getResult().getK_tip().getCODE(), "") + ")");
                object.tipContentText.setText(NumberUtils.getOrDefault(resistanceResult.getResult().getK_tip().getCONTENT(), ""));
            }
            // The detail chart gets tipPrices in the slot that the detail handler uses for
            // resistance prices. The srLine tips set by an earlier srLine response are then
            // cleared.
            object.detailChartView.setLineData(object.kLineList, null, null, null, object.tipPrices, null);
            object.kLineView.setSrLineKtip(null);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
