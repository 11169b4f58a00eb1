/*
 * Loads fundamentals entries into FundamentalsAct. Successful results are appended to the shared
 * infos list. That list is then shown, passed to prepareVoiceFiles and used to set maxPosition.
 * Null or failed responses and network errors change nothing.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.FundamentalsBean;
import com.syteria.network.ResponseListener;

class FundamentalsResultCallback implements ResponseListener<FundamentalsBean> {

    final FundamentalsAct activity;

    FundamentalsResultCallback(FundamentalsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FundamentalsBean fundamentalsBean) {
        if (fundamentalsBean != null) {
            if (fundamentalsBean.isSucc()) {
                // Entries are appended rather than replaced, so a repeated load makes the list
                // longer.
                this.activity.infos.addAll(fundamentalsBean.getResult());
                this.activity.showList(this.activity.infos);
                this.activity.prepareVoiceFiles(this.activity.infos);
                // maxPosition is the last valid index: with 5 entries it is 4, and with none it is
                // -1.
                this.activity.maxPosition = this.activity.infos.size() - 1;
            }
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
