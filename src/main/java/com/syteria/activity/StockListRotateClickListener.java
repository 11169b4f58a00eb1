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
        // Wraps back to the first group once the index reaches the size. This click never advances
        // the index.
        if (activity.stockGroupIndex == activity.stockGroups.size()) {
            activity.stockGroupIndex = 0;
        }
        activity.stockGroupAdapter.setData((List) activity.stockGroups.get(activity.stockGroupIndex));
    }
}
