/*
 * Confirms a stock selection: on click it rebuilds the activity's submit map from the
 * selected-stocks map and sends it through the data factory's add-stocks request. The response
 * goes to an AddStockCallback built around this listener.
 */
package com.syteria.activity;

import android.view.View;

import com.syteria.factory.DataFactory;

import java.util.Iterator;

class AddStockConfirmListener implements View.OnClickListener {
   final AddMyStockAct activity;

   AddStockConfirmListener(AddMyStockAct act) {
      this.activity = act;
   }

   @Override
   public void onClick(View view) {
      // Cleared first so that stocks deselected since the last confirm are not sent again.
      this.activity.submitStocks.clear();
      Iterator iterator = this.activity.selectedStocks.keySet().iterator();

      while(iterator.hasNext()) {
         String key = (String)iterator.next();
         System.out.println("key= " + key + " and value= " + this.activity.selectedStocks.get(key));
         // The selected map's values become the submit keys, each flagged "1", so two selections
         // that share one value collapse into a single entry.
         this.activity.submitStocks.put(this.activity.selectedStocks.get(key), "1");
      }

      DataFactory.getInstance().addStocks(true, this.activity, this.activity.submitStocks, new AddStockCallback(this));
   }
}
