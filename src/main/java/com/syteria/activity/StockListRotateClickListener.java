package com.syteria.activity;

import android.view.View;

import java.util.List;

class StockListRotateClickListener implements View.OnClickListener {

    final AskStockRobotAct activity;

    StockListRotateClickListener(AskStockRobotAct activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Each click advances the index to the next group, and wraps back to the first group once
        // the index reaches the size.
        activity.stockGroupIndex++;
        if (activity.stockGroupIndex == activity.stockGroups.size()) {
            activity.stockGroupIndex = 0;
        }
        activity.stockGroupAdapter.setData((List) activity.stockGroups.get(activity.stockGroupIndex));
    }
}
