package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.RobotTrader;
import com.syteria.network.ResponseListener;
import com.syteria.utils.LoadingUtils;
import com.syteria.utils.ToastUtils;

/**
 * Shows robot-trader results for a refresh or a load-more request. On success it detaches the tip
 * and empty views and updates the tip text. It then reattaches both as headers when a refresh came
 * back empty, or puts the tip back as a footer otherwise, and passes the rows to showTraders.
 * Errors drop the tip footer and show the empty placeholder only when nothing is listed yet.
 */
class RobotTraderCallback implements ResponseListener<RobotTrader> {
   final RobotTraderAct activity;
   final boolean isLoadMore;

   RobotTraderCallback(RobotTraderAct act, boolean isLoadMore) {
      this.activity = act;
      this.isLoadMore = isLoadMore;
   }

   @Override
   public void onSuccess(RobotTrader trader) {
      // A null response returns before refreshComplete, so the refresh animation is not ended on
      // this path.
      if (trader == null) {
         return;
      }
      if (trader.isSucc()) {
         this.activity.listView.removeFooterView(this.activity.tipView);
         this.activity.listView.removeHeaderView(this.activity.emptyView);
         this.activity.listView.removeHeaderView(this.activity.tipView);
         // The server's tip is prefixed with a fixed run of spaces.
         this.activity.tipText.setText("                          " + trader.getResult().getTip());
         if (trader.getResult().getData().size() == 0 && !this.isLoadMore) {
            // The tip is added before the empty view so it sits above it; false makes both headers
            // non-selectable.
            this.activity.listView.addHeaderView(this.activity.tipView, null, false);
            this.activity.listView.addHeaderView(this.activity.emptyView, null, false);
         } else {
            this.activity.listView.removeHeaderView(this.activity.tipView);
            this.activity.listView.removeHeaderView(this.activity.emptyView);
            this.activity.listView.addFooterView(this.activity.tipView, null, false);
         }

         // A load-more that returns nothing keeps the existing rows and only shows a toast.
         if (trader.getResult().getData().size() == 0 && this.isLoadMore) {
            ToastUtils.instance.show("没有更多数据了");
         }

         this.activity.showTraders(trader.getResult().getData(), this.isLoadMore);
      }

      LoadingUtils.refreshComplete(this.activity.refreshLayout);
   }

   @Override
   public void onError(VolleyError error) {
      this.activity.listView.removeFooterView(this.activity.tipView);
      if (this.activity.traderList.size() == 0) {
         this.activity.refreshLayout.setCustomHeaderView(this.activity.emptyView, false);
      }

      LoadingUtils.refreshComplete(this.activity.refreshLayout);
   }
}
