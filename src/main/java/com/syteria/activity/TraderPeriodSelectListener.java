/*
 * Maps the trader-detail segment control to a period and reloads the detail for the activity's
 * trader code: 0 is season, 1 half year, 2 year and 3 all. Any other position does nothing.
 */
package com.syteria.activity;

import com.syteria.views.SegmenteView;

class TraderPeriodSelectListener implements SegmenteView.OnSegmentSelectedListener {
   final TraderDetailsAct activity;

   TraderPeriodSelectListener(TraderDetailsAct act) {
      this.activity = act;
   }

   @Override
   public void onSegmentSelected(int position) {
      if (position == 0) {
         this.activity.loadTraderDetail(this.activity.traderCode, "season");
      } else if (position == 1) {
         this.activity.loadTraderDetail(this.activity.traderCode, "halfyear");
      } else if (position == 2) {
         this.activity.loadTraderDetail(this.activity.traderCode, "year");
      } else if (position == 3) {
         this.activity.loadTraderDetail(this.activity.traderCode, "all");
      }

   }
}
