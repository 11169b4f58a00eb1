/*
 * Handles the deal-list response for the smart-deal activity, for either a refresh or a load-more
 * request as flagged at construction. On success it resets or advances the activity's page
 * counter, chooses between the empty placeholder and the list's header and footer, and hands the
 * rows to showDeals. Every non-null response and every error ends the pull-to-refresh animation.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.DealDataResult;
import com.syteria.network.ResponseListener;
import com.syteria.utils.LoadingUtils;
import com.syteria.utils.ToastUtils;

class DealDataCallback implements ResponseListener<DealDataResult> {
   final SmartDealAct activity;
   final boolean isLoadMore;

   DealDataCallback(SmartDealAct act, boolean isLoadMore) {
      this.activity = act;
      this.isLoadMore = isLoadMore;
   }

   @Override
   public void onSuccess(DealDataResult result) {
      if (result != null && result.isSucc()) {
         // Header and footer are removed first so that the re-add below never attaches them twice.
         this.activity.dealListView.removeHeaderView(this.activity.headerView);
         this.activity.dealListView.removeFooterView(this.activity.footerView);
         if (!this.isLoadMore) {
            // A refresh restarts at page 1. A load-more advances the page only when rows came
            // back, so an empty page leaves the counter where it was.
            this.activity.page = 1;
         }

         if (result.getResult().size() > 0 && this.isLoadMore) {
            ++this.activity.page;
         }

         // The empty placeholder shows only when both the response and the list already on screen
         // are empty.
         if (result.getResult().size() == 0 && this.activity.dealList.size() == 0) {
            this.activity.refreshLayout.setCustomHeaderView(this.activity.emptyView, false);
         } else {
            this.activity.refreshLayout.setCustomHeaderView(null, false);
            this.activity.dealListView.addHeaderView(this.activity.headerView);
            this.activity.dealListView.addFooterView(this.activity.footerView);
         }

         if (result.getResult().size() == 0 && this.isLoadMore) {
            ToastUtils.instance.show("没有更多数据了");
         }

         this.activity.showDeals(result.getResult(), this.isLoadMore);
      }

      LoadingUtils.refreshComplete(this.activity.refreshLayout);
   }

   @Override
   public void onError(VolleyError error) {
      // A failed request keeps any rows already shown; the placeholder appears only if nothing was
      // loaded before.
      if (this.activity.dealList.size() == 0) {
         this.activity.refreshLayout.setCustomHeaderView(this.activity.emptyView, false);
      }

      LoadingUtils.refreshComplete(this.activity.refreshLayout);
   }
}
