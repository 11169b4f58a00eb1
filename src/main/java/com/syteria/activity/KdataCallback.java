/*
 * Loads k-line data into the technical-animation activity. On a successful response it replaces
 * kdata and pushes it into the stock, price, time and turnover views, then highlights the turnover
 * tab. Errors and failed responses change nothing.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.KdataBean;
import com.syteria.network.ResponseListener;

class KdataCallback implements ResponseListener<KdataBean> {
   final TechnicalAnimAct activity;

   KdataCallback(TechnicalAnimAct act) {
      this.activity = act;
   }

   @Override
   public void onSuccess(KdataBean bean) {
      if (bean != null) {
         if (bean.isSucc()) {
            this.activity.kdata.clear();
            this.activity.kdata.addAll(bean.getResult());
            this.activity.stockView.setData(this.activity.kdata, null, null, 0);
            this.activity.priceView.setData(this.activity.kdata, null, null);
            this.activity.timeView.setData(this.activity.kdata, 0);
            // Turnover is the indicator drawn after a reload, matching the tab highlighted on the
            // next line.
            this.activity.turnoverView.setData(this.activity.kdata, "turnover");
            this.activity.highlightTab(this.activity.turnoverText, this.activity.macdText, this.activity.kdjText);
            // All-null tips clear any tip text left over from the previous data.
            this.activity.stockView.setTips(null, null, null, null, null);
         }
      }
   }

   @Override
   public void onError(VolleyError error) {
   }
}
