/*
 * Handles the choice of a search result row in AskStockRobotAct. It fills the search box with
 * name(code), stores the name as stockName and calls onStockSelected. It then hides the search
 * list and shows the chat list.
 */
package com.syteria.activity;

import android.view.View;
import android.widget.AdapterView;

class StockSearchItemClickListener implements AdapterView.OnItemClickListener {

    final AskStockRobotAct activity;

    StockSearchItemClickListener(AskStockRobotAct activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The row position i indexes searchStocks directly, so that list must match the rows the
        // list view shows.
        this.activity.getWindow().setSoftInputMode(48);
        this.activity.stockInfoView.setVisibility(View.VISIBLE);
        this.activity.stockSearchEdit.setText(this.activity.searchStocks.get(i).getName() + "(" + this.activity.searchStocks.get(i).getCode() + ")");
        this.activity.stockName = this.activity.searchStocks.get(i).getName();
        this.activity.onStockSelected();
        this.activity.searchListView.setVisibility(View.GONE);
        this.activity.chatListView.setVisibility(View.VISIBLE);
    }
}
