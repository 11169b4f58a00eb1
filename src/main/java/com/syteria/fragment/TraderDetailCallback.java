/*
 * Shows a robo-trader detail response in RoboTraderFrg. The reason list goes to updateReasonList,
 * and the HS300 line goes with the stock line to updateLineStocks. The no-data header on
 * reasonListView appears when the reason list is empty or the request fails, and it is removed
 * when reasons arrive. A null or unsuccessful response changes nothing.
 */
package com.syteria.fragment;

import com.android.volley.VolleyError;
import com.syteria.bean.TeaderDetailBean;
import com.syteria.network.ResponseListener;

class TraderDetailCallback implements ResponseListener<TeaderDetailBean> {
    final RoboTraderFrg frag;

    TraderDetailCallback(RoboTraderFrg frg) {
        this.frag = frg;
    }

    @Override
    public void onSuccess(TeaderDetailBean result) {
        if (result != null) {
            if (result.isSucc()) {
                if (result.getResult().getReasion().size() == 0) {
                    // Removing before adding keeps exactly one header however often this runs.
                    this.frag.reasonListView.removeHeaderView(this.frag.noDataView);
                    this.frag.reasonListView.addHeaderView(this.frag.noDataView);
                } else {
                    this.frag.reasonListView.removeHeaderView(this.frag.noDataView);
                }
                // reasonList and lineStockList are kept on the fragment after being passed to
                // their update methods.
                this.frag.reasonList = result.getResult().getReasion();
                this.frag.updateReasonList(this.frag.reasonList);
                this.frag.lineStockList = result.getResult().getLine_HS300();
                this.frag.updateLineStocks(this.frag.lineStockList, result.getResult().getLine_stock());
                return;
            }
            return;
        }
        return;
    }

    @Override
    public void onError(VolleyError error) {
        this.frag.reasonListView.removeHeaderView(this.frag.noDataView);
        this.frag.reasonListView.addHeaderView(this.frag.noDataView);
    }
}
