/*
 * On each click, calls the activity's removeMyStock when its isAdded flag is set and addMyStock
 * otherwise; this listener never changes the flag itself.
 */
package com.syteria.activity;

import android.view.View;

class AddMyStockClickListener implements View.OnClickListener {

    final AddMyStockAct activity;

    AddMyStockClickListener(AddMyStockAct activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.isAdded) {
            this.activity.removeMyStock();
        } else {
            this.activity.addMyStock();
        }
    }
}
