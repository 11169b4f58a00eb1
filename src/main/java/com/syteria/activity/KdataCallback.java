package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.KdataBean;
import com.syteria.network.ResponseListener;

/**
 * Refills kLineList in place and hands that same list to every chart. The null and 0 arguments
 * clear markers and selections.
 */
class KdataCallback implements ResponseListener<KdataBean> {
   final TechnicalAnimAct activity;

   KdataCallback(TechnicalAnimAct act) {
      this.activity = act;
   }

   @Override
   public void onSuccess(KdataBean bean) {
      if (bean != null) {
         if (bean.isSucc()) {
            this.activity.kLineList.clear();
            this.activity.kLineList.addAll(bean.getResult());
            this.activity.stockView.setData(this.activity.kLineList, null, null, 0);
            this.activity.priceView.setData(this.activity.kLineList, null, null);
            this.activity.timeView.setData(this.activity.kLineList, 0);
            this.activity.turnoverView.setData(this.activity.kLineList, "turnover");
            this.activity.updateIndicatorTexts(this.activity.turnoverText, this.activity.macdText, this.activity.kdjText);
            this.activity.stockView.setMarkers(null, null, null, null, null);
         }
      }
   }

   /**
    * Errors are ignored, so the previous candles stay on screen.
    */
   @Override
   public void onError(VolleyError error) {
   }
}
