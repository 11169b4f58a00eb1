/*
 * Applies the stock-info response to the detail activity. On success it shows the alm rate and
 * title and manages the stack list's no-more footer. When k-line data is present, it replaces
 * klineList in reverse order, sets the mark chart's center near the end, fills kLineView with the
 * trailing window and scrolls to it. The stack rows go to showStackList in either case. Success
 * and error both end the refresh animation.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.StackInfoResult;
import com.syteria.network.ResponseListener;
import com.syteria.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.Collections;

class StockInfoCallback implements ResponseListener<StackInfoResult> {
   final MyStockDetailAloneAct activity;
   final boolean drawCross;
   final boolean isLoadMore;

   StockInfoCallback(MyStockDetailAloneAct act, boolean drawCross, boolean isLoadMore) {
      this.activity = act;
      this.drawCross = drawCross;
      this.isLoadMore = isLoadMore;
   }

   @Override
   public void onSuccess(StackInfoResult result) {
      if (result != null && result.isSucc()) {
         this.activity.almRate = result.getAlmRate();
         this.activity.almTitle = result.getAlmTitle();
         this.activity.almRateText.setText(this.activity.almRate);
         this.activity.almTitleText.setText(this.activity.almTitle);
         // The footer count check keeps the no-more footer from being added twice. After adding
         // it, the list scrolls to its last item so the footer comes into view.
         if (result.getResult().size() == 0 && this.activity.stackListView.getFooterViewsCount() == 0) {
            this.activity.stackListView.addFooterView(this.activity.noMoreFooter);
            this.activity.stackListView.smoothScrollToPosition(this.activity.stackListView.getCount() - 1);
         } else if (result.getResult().size() > 0) {
            this.activity.stackListView.removeFooterView(this.activity.noMoreFooter);
         }

         if (result.getK_line().size() > 0) {
            this.activity.klineList.clear();
            this.activity.klineList.addAll(result.getK_line());
            Collections.reverse(this.activity.klineList);
            this.activity.markChartView.setDrawCalatravaCross(this.drawCross);
            // The center sits half a window before the last candle: 100 candles with visibleCount
            // 30 give 85.
            this.activity.markChartView.setKLines(this.activity.klineList, this.activity.klineList.size() - this.activity.visibleCount / 2);
            ArrayList visibleList = new ArrayList();
            int index;
            // The window is the last visibleCount candles, so 100 candles give indices 70 to 99.
            // The list passed on each pass grows by one, so the view ends with the full window.
            if (this.activity.klineList.size() > this.activity.visibleCount) {
               index = this.activity.klineList.size() - this.activity.visibleCount;

               for(int end = this.activity.klineList.size(); index < end; ++index) {
                  visibleList.add(this.activity.klineList.get(index));
                  this.activity.kLineView.setKLineData(visibleList);
               }
            } else {
               index = 0;

               for(int end = this.activity.klineList.size(); index < end; ++index) {
                  visibleList.add(this.activity.klineList.get(index));
                  this.activity.kLineView.setKLineData(visibleList);
               }
            }

            // 20px per candle: 100 candles and visibleCount 30 scroll to 1400. The value is
            // negative when there are fewer candles than visibleCount.
            this.activity.kLineScrollView.scrollTo(20 * (this.activity.klineList.size() - this.activity.visibleCount), 0);
         }

         this.activity.showStackList(result.getResult(), this.isLoadMore);
      }

      LoadingUtils.refreshComplete(this.activity.refreshLayout);
   }

   @Override
   public void onError(VolleyError error) {
      // An error keeps the current data and only stops the animation.
      LoadingUtils.refreshComplete(this.activity.refreshLayout);
   }
}
