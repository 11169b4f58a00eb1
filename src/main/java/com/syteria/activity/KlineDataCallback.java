/*
 * Centers the detail activity's k-line chart on the candle whose time matches a tapped stack row.
 * The response is stored in klineList in reverse order. The focus index is the last candle whose
 * time equals the requested time, or 0 if none does. The mark chart gets the full list plus the
 * stack marks. A window of candles around the focus goes to kLineView, and the scroll view moves
 * to the window's first candle at 20px per candle. Failed responses and network errors show a
 * toast.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.bean.CombindtstockResult;
import com.syteria.network.ResponseListener;
import com.syteria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

class KlineDataCallback implements ResponseListener<CombindtstockResult> {
   final MyStockDetailAloneAct activity;
   final String time;
   final int groupPosition;
   final String type;

   KlineDataCallback(MyStockDetailAloneAct act, String time, int groupPosition, String type) {
      this.activity = act;
      this.time = time;
      this.groupPosition = groupPosition;
      this.type = type;
   }

   @Override
   public void onSuccess(CombindtstockResult result) {
      if (result != null) {
         if (result.isSucc()) {
            this.activity.klineList.clear();
            this.activity.klineList.addAll(result.getResult());
            // All index arithmetic below works on the reversed list.
            Collections.reverse(this.activity.klineList);
            int focusIndex = 0;

            // The loop has no break, so with duplicate times the later index wins.
            for(int i = 0; i < this.activity.klineList.size(); ++i) {
               if (this.time.equals(this.activity.klineList.get(i).getTime())) {
                  focusIndex = i;
               }
            }

            this.activity.markChartView.setDrawCalatravaCross(true);
            this.activity.markChartView.setKLines(this.activity.klineList, focusIndex);
            ArrayList visibleList = new ArrayList();
            // Marks with the tapped group's own type first; the call after the window is built
            // marks again with the type passed to this callback.
            this.activity.markChartView.markStack(this.activity.stackList, this.time, this.activity.stackList.get(this.groupPosition).getType());
            int scrollX;
            // Head case: the focus lies in the first half window, so the window starts at candle 0
            // and the scroll stays at 0.
            if (focusIndex < this.activity.visibleCount / 2) {
               if (this.activity.klineList.size() < this.activity.visibleCount) {
                  for(int i = 0; i < this.activity.klineList.size(); ++i) {
                     visibleList.add(this.activity.klineList.get(i));
                  }
               } else {
                  for(int i = 0; i < this.activity.visibleCount; ++i) {
                     if (i < this.activity.klineList.size()) {
                        visibleList.add(this.activity.klineList.get(i));
                     } else {
                        for(int j = 0; j < this.activity.visibleCount - 1; ++j) {
                           visibleList.add(this.activity.klineList.get(j));
                        }
                     }
                  }
               }

               scrollX = 0;
            } else if (focusIndex >= this.activity.visibleCount / 2 && focusIndex <= this.activity.klineList.size() - this.activity.visibleCount / 2) {
               // Example: visibleCount 30 and focus 50 give indices 35 to 64, and scrollX becomes
               // 700.
               for(int i = focusIndex - this.activity.visibleCount / 2; i < focusIndex + this.activity.visibleCount / 2; ++i) {
                  visibleList.add(this.activity.klineList.get(i));
               }

               scrollX = (focusIndex - this.activity.visibleCount / 2) * 20;
            } else if (focusIndex >= this.activity.klineList.size() - this.activity.visibleCount && this.activity.klineList.size() - this.activity.visibleCount > 0) {
               // Tail case: the start is pulled back so the window ends at the last candle. With
               // 100 candles, visibleCount 30 and focus 90, the start is 90 - (30 - 10) = 70,
               // giving indices 70 to 99 and scrollX 1400.
               for(int i = focusIndex - (this.activity.visibleCount - (this.activity.klineList.size() - focusIndex)); i < this.activity.klineList.size(); ++i) {
                  visibleList.add(this.activity.klineList.get(i));
               }

               scrollX = (focusIndex - (this.activity.visibleCount - (this.activity.klineList.size() - focusIndex))) * 20;
            } else {
               // Fallback: every candle is used. With 20 candles, visibleCount 30 and focus 18,
               // neither case above matches, and scrollX becomes (20 - 18 - 1) * 20 = 20.
               for(int i = 0; i < this.activity.klineList.size(); ++i) {
                  visibleList.add(this.activity.klineList.get(i));
               }

               scrollX = (visibleList.size() - focusIndex - 1) * 20;
            }

            this.activity.kLineView.setKLineData(visibleList);
            this.activity.markChartView.markStack(this.activity.stackList, this.time, this.type);
            this.activity.kLineScrollView.scrollTo(scrollX, 0);
         } else {
            ToastUtils.instance.show("服务器异常");
         }
      }

   }

   @Override
   public void onError(VolleyError error) {
      ToastUtils.instance.show("网络异常");
   }
}
