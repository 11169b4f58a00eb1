/*
 * Reacts to a tap on a stack group. It reads that row's time, asks the activity to reload the
 * k-line chart at that time for the current period, and labels the period text to match.
 */
package com.syteria.activity;

import android.view.View;
import android.widget.ExpandableListView;

class KlineGroupClickListener implements ExpandableListView.OnGroupClickListener {
   final MyStockDetailAloneAct activity;

   KlineGroupClickListener(MyStockDetailAloneAct act) {
      this.activity = act;
   }

   @Override
   public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
      String time = this.activity.stackList.get(groupPosition).getTime();
      // periodType 1 selects the daily chart and 2 the weekly one; any other value, including 0,
      // falls through to the monthly chart.
      if (this.activity.periodType == 1) {
         this.activity.periodText.setText("日K");
         this.activity.loadKlineAtTime("day", this.activity.stockCode, time, groupPosition);
      } else if (this.activity.periodType == 2) {
         this.activity.periodText.setText("周K");
         this.activity.loadKlineAtTime("week", this.activity.stockCode, time, groupPosition);
      } else {
         this.activity.periodText.setText("月K");
         this.activity.loadKlineAtTime("month", this.activity.stockCode, time, groupPosition);
      }

      // Returning false leaves the list's default expand and collapse handling in place.
      return false;
   }
}
