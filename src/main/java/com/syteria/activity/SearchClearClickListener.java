/*
 * Clear-search button handler. It empties the search box, hides the keyboard when an input manager
 * exists and restores the default list. It then drops every selection, posts the new count on the
 * default EventBus, disables the confirm button and refreshes the adapter if one exists.
 */
package com.syteria.activity;

import android.view.View;

import com.syteria.bean.ChooseStockTableEvent;

import org.greenrobot.eventbus.EventBus;

class SearchClearClickListener implements View.OnClickListener {
   final AddMyStockAct activity;

   SearchClearClickListener(AddMyStockAct act) {
      this.activity = act;
   }

   @Override
   public void onClick(View view) {
      this.activity.searchEdit.setText("");
      if (this.activity.inputManager != null) {
         this.activity.inputManager.hideSoftInputFromWindow(this.activity.searchEdit.getWindowToken(), 0);
      }

      this.activity.showDefaultList();
      this.activity.searchCleared = true;
      this.activity.selectedStocks.clear();
      // The count is sent as a string, and is always "0" here because the map was just cleared.
      EventBus.getDefault().post(new ChooseStockTableEvent("" + this.activity.selectedStocks.size()));
      this.activity.updateConfirmButton(false);
      if (this.activity.stockAdapter != null) {
         this.activity.stockAdapter.notifyDataSetChanged();
      }

   }
}
