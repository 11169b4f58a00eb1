/*
 * Fills the trader detail screen from a response. It shows the header figures with "0.00" as the
 * fallback, toggles the empty placeholder according to whether reasons exist, and draws the reason
 * list and the profit lines for the period this callback was created with. Errors and failed
 * responses leave the screen as it was.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.TeaderDetailBean;
import com.syteria.network.ResponseListener;
import com.syteria.utils.NumberUtils;

class TraderDetailCallback implements ResponseListener<TeaderDetailBean> {
   final TraderDetailsAct activity;
   final String period;

   TraderDetailCallback(TraderDetailsAct act, String period) {
      this.activity = act;
      this.period = period;
   }

   @Override
   public void onSuccess(TeaderDetailBean bean) {
      if (bean != null) {
         if (bean.isSucc()) {
            this.activity.apmText.setText(NumberUtils.valueOrDefault(bean.getResult().getHeader().getApm(), "0.00"));
            this.activity.allText.setText(NumberUtils.valueOrDefault(bean.getResult().getHeader().getIncome(), "0.00"));
            this.activity.principalText.setText(NumberUtils.valueOrDefault(bean.getResult().getHeader().getPrincipal(), "0.00"));
            if (bean.getResult().getReasion().size() == 0) {
               // Removing before adding keeps repeated empty responses from stacking copies of the
               // placeholder.
               this.activity.contentList.removeHeaderView(this.activity.emptyView);
               this.activity.contentList.addHeaderView(this.activity.emptyView);
            } else {
               this.activity.contentList.removeHeaderView(this.activity.emptyView);
            }

            this.activity.showReasons(bean.getResult().getReasion());
            // The period is the one given at construction, so the curves are drawn for the segment
            // that issued the request.
            this.activity.updateProfit(bean.getResult().getLine_HS300(), bean.getResult().getLine_stock(), this.period);
         }

      }
   }

   @Override
   public void onError(VolleyError error) {
   }
}
