/*
 * Fills SixtyDaySimFrg's three panels from a similar K-line response: the base stock, the current
 * similar match and the historical similar match. On a successful result it shows the data layout
 * and writes each panel's "name(code)" label, period, similarity and title. It also draws each
 * panel's K-line list into its chart. On an unsuccessful result it shows the no-data layout
 * instead. Codes, names and inmyself values are stored on the owner, where the chart click
 * listeners read them later. Storing baseKLines stops the owner's onResume from requesting the
 * data again.
 */
package com.syteria.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.syteria.bean.SimilarKlineBean;
import com.syteria.network.ResponseListener;

import java.util.List;

class SixtyDaySimCallback implements ResponseListener<SimilarKlineBean> {
    final SixtyDaySimFrg owner;

    SixtyDaySimCallback(SixtyDaySimFrg sixtyDaySimFrg) {
        owner = sixtyDaySimFrg;
    }

    @Override
    public void onSuccess(SimilarKlineBean bean) {
        // A null response changes nothing, so whichever layout was already visible stays visible.
        if (bean != null) {
            if (bean.isSucc()) {
                owner.noDataLayout.setVisibility(View.GONE);
                owner.dataLayout.setVisibility(View.VISIBLE);

                owner.baseInmyself = bean.getResult().getBase().getInmyself();
                owner.baseCode = bean.getResult().getBase().getStcok_code();
                owner.baseName = bean.getResult().getBase().getStcok_name();
                owner.baseNameView.setText(owner.baseName
                        + "(" + owner.baseCode + ")");
                String cycle = bean.getResult().getBase().getStcok_period();
                owner.baseCycleView.setText(cycle);
                owner.baseKLines = bean.getResult().getBase().getK_line();
                // The base chart gets false as the second setData argument, while the sim and his
                // charts get true; chartType is the owner's value, which starts as "1".
                owner.baseChart.setData(owner.baseKLines, false, owner.chartType);

                owner.simCode = bean.getResult().getSim().getStcok_code();
                owner.simName = bean.getResult().getSim().getStcok_name();
                owner.simInmyself = bean.getResult().getSim().getInmyself();
                String simSimilar = bean.getResult().getSim().getStcok_similar();
                String simCycle = bean.getResult().getSim().getStcok_period();
                String simTitle = bean.getResult().getSim().getTitle();
                List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> simKLines = bean.getResult().getSim().getK_line();
                owner.simNameView.setText(owner.simName
                        + "(" + owner.simCode + ")");
                owner.simSimilarView.setText(simSimilar);
                owner.simCycleView.setText(simCycle);
                owner.simTitleView.setText(simTitle);
                owner.simChart.setData(simKLines, true, owner.chartType);

                // These three values are what SixtyDayItemClickListener needs; until they are set
                // here its tap handler does nothing.
                owner.hisCode = bean.getResult().getHis().getStcok_code();
                owner.hisName = bean.getResult().getHis().getStcok_name();
                owner.hisInmyself = bean.getResult().getHis().getInmyself();
                String hisSimiar = bean.getResult().getHis().getStcok_similar();
                String hisCycle = bean.getResult().getHis().getStcok_period();
                String hisTitle = bean.getResult().getHis().getTitle();
                List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> hisKLines = bean.getResult().getHis().getK_line();
                owner.hisNameView.setText(owner.hisName
                        + "(" + owner.hisCode + ")");
                owner.hisSimilarView.setText(hisSimiar);
                owner.hisCycleView.setText(hisCycle);
                owner.hisTitleView.setText(hisTitle);
                // Only the historical panel checks for an empty K-line list: a null or size-0 list
                // hides hisChart and shows noKlineView instead of calling setData.
                if (hisKLines != null && hisKLines.size() > 0) {
                    owner.hisChart.setData(hisKLines, true, owner.chartType);
                } else {
                    owner.hisChart.setVisibility(View.GONE);
                    owner.noKlineView.setVisibility(View.VISIBLE);
                }
            } else {
                // An unsuccessful result swaps the layouts, so a "name(code)" label filled earlier
                // stays in the hidden data layout.
                owner.noDataLayout.setVisibility(View.VISIBLE);
                owner.dataLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(VolleyError volleyError) {

    }
}
