/*
 * Loads reasons and profit lines for the small-operation screen. On success it stores reasonList
 * and hs300Line and shows both. On error the empty placeholder appears only if no reasons were
 * loaded before.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.TeaderDetailBean;
import com.syteria.network.ResponseListener;

class TraderReasonCallback implements ResponseListener<TeaderDetailBean> {
   final SmallOperatAct activity;

   TraderReasonCallback(SmallOperatAct act) {
      this.activity = act;
   }

   @Override
   public void onSuccess(TeaderDetailBean bean) {
      if (bean != null) {
         if (bean.isSucc()) {
            if (bean.getResult().getReasion().size() == 0) {
               this.activity.reasonListView.addHeaderView(this.activity.emptyView);
            } else {
               this.activity.reasonListView.removeHeaderView(this.activity.emptyView);
            }

            // reasonList is replaced by the response's list; the error path later checks it to
            // decide whether anything is already on screen.
            this.activity.reasonList = bean.getResult().getReasion();
            this.activity.showReasons(this.activity.reasonList);
            this.activity.hs300Line = bean.getResult().getLine_HS300();
            this.activity.showProfitLines(this.activity.hs300Line, bean.getResult().getLine_stock());
         }

      }
   }

   @Override
   public void onError(VolleyError error) {
      // Both a null list and an empty list count as nothing loaded; remove-then-add leaves exactly
      // one placeholder.
      if (this.activity.reasonList == null || this.activity.reasonList.size() == 0) {
         this.activity.reasonListView.removeHeaderView(this.activity.emptyView);
         this.activity.reasonListView.addHeaderView(this.activity.emptyView);
      }
   }
}
