/*
 * Switches the technical animation between the long and short horizons. Either choice hides the
 * blur layer, stops playback, requests the recent analysis of the matching chart type plus the
 * weekly or daily k-line, and clears the tip view. Any other id only hides the blur layer.
 */
package com.syteria.activity;

import android.view.View;
import android.widget.RadioGroup;

class TechnicalAnimCheckedListener implements RadioGroup.OnCheckedChangeListener {
   final TechnicalAnimAct activity;

   TechnicalAnimCheckedListener(TechnicalAnimAct act) {
      this.activity = act;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      this.activity.blurLayout.setVisibility(View.GONE);
      if (checkedId == this.activity.longRadio.getId()) {
         this.activity.playStop();
         // The long radio pairs the medium- and long-term chart type with weekly candles; the
         // short radio below pairs the short-term type with daily candles.
         this.activity.loadKLineRecent(this.activity.code, "中长线技术面");
         this.activity.loadKLine(this.activity.code, "week");
         // All-null tip data with 0 clears the tips left from the previous horizon.
         this.activity.tipsView.setTipData(null, null, null, null, null, null, null, 0, null);
      } else if (checkedId == this.activity.shortRadio.getId()) {
         this.activity.playStop();
         this.activity.loadKLineRecent(this.activity.code, "短线技术面");
         this.activity.loadKLine(this.activity.code, "day");
         this.activity.tipsView.setTipData(null, null, null, null, null, null, null, 0, null);
      }

   }
}
