/*
 * Fills ThirtyDaySimFrg from a similar-kline response with three blocks: base, sim and his. Each
 * block's code, name, period and kline list go to that block's labels and chart, and sim and his
 * also show a similarity value and a title. On success, the returned URL is stored in the
 * similar_url preference and the data layout replaces the no-data layout. A failed response swaps
 * back to the no-data layout and toasts its message, and network errors are ignored.
 */
package com.syteria.fragment;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syteria.bean.SimilarKlineBean;
import com.syteria.network.ResponseListener;
import com.syteria.utils.PrefsUtils;

import java.util.List;

class ThirtyDaySimResultCallback implements ResponseListener<SimilarKlineBean> {
    final ThirtyDaySimFrg frag;

    ThirtyDaySimResultCallback(ThirtyDaySimFrg frg) {
        this.frag = frg;
    }

    @Override
    public void onSuccess(SimilarKlineBean result) {
        String resultMsg = result.getMessage();
        if (result != null) {
            if (result.isSucc()) {
                PrefsUtils.putString("similar_url",result.getResult().getUrl());
                frag.noDataLayout.setVisibility(View.GONE);
                frag.dataLayout.setVisibility(View.VISIBLE);
                // simCode, simName and hisInmyself come from the base block, not the sim block.
                frag.hisInmyself=result.getResult().getBase().getInmyself();
                frag.simCode = result.getResult().getBase().getStcok_code();
                frag.simName = result.getResult().getBase().getStcok_name();
                String stcok_period = result.getResult().getBase().getStcok_period();
                // The label has the form name(code); a name of ABC with code 600000 shows
                // ABC(600000).
                frag.baseNameView.setText(frag.simName + "(" + frag.simCode + ")");
                frag.baseCycleView.setText(stcok_period);
                frag.baseKLines = result.getResult().getBase().getK_line();
                // The base chart gets false as the second showKLines argument, and the sim and his
                // charts get true.
                frag.baseChart.showKLines(frag.baseKLines, false);
                frag.simInmyself=result.getResult().getSim().getInmyself();
                // hisCode and baseName receive the sim block's code and name and feed the sim
                // label below.
                frag.hisCode = result.getResult().getSim().getStcok_code();
                frag.baseName = result.getResult().getSim().getStcok_name();
                String sim_similar = result.getResult().getSim().getStcok_similar();
                String sim_period = result.getResult().getSim().getStcok_period();
                String sim_title = result.getResult().getSim().getTitle();
                List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> simKLines = result.getResult().getSim().getK_line();

                frag.simNameView.setText(frag.baseName + "(" + frag.hisCode + ")");
                frag.simSimilarView.setText(sim_similar);
                frag.simCycleView.setText(sim_period);
                frag.simTitleView.setText(sim_title);
                frag.simChart.showKLines(simKLines, true);
                // chartType takes the his block's inmyself value.
                frag.chartType=result.getResult().getHis().getInmyself();
                // hisName and baseCode receive the his block's code and name, and the label prints
                // baseCode followed by hisName in brackets.
                frag.hisName = result.getResult().getHis().getStcok_code();
                frag.baseCode = result.getResult().getHis().getStcok_name();
                String his_similar = result.getResult().getHis().getStcok_similar();
                String his_period = result.getResult().getHis().getStcok_period();
                String his_title = result.getResult().getHis().getTitle();
                frag.hisNameView.setText(frag.baseCode + "(" + frag.hisName + ")");
                frag.hisSimilarView.setText(his_similar);
                frag.hisCycleView.setText(his_period);
                frag.hisTitleView.setText(his_title);
                List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> hisKLines = result.getResult().getHis().getK_line();
                // A null or empty his kline list hides the chart and shows noKlineView in its
                // place.
                if (hisKLines != null && hisKLines.size() > 0) {
                    frag.hisChart.showKLines(hisKLines, true);
                } else {
                    frag.hisChart.setVisibility(View.GONE);
                    frag.noKlineView.setVisibility(View.VISIBLE);
                }
            } else {
                frag.noDataLayout.setVisibility(View.VISIBLE);
                frag.dataLayout.setVisibility(View.GONE);
                Toast.makeText(frag.getActivity(), resultMsg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
