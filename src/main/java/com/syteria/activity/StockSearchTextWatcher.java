/*
 * After each edit of the stock search box, starts a stock search for the full current text, with
 * results going to StockSearchResultCallback. It then shows stockName as the box's hint.
 */
package com.syteria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.syteria.factory.DataFactory;

class StockSearchTextWatcher implements TextWatcher {

    final AskStockRobotAct activity;

    StockSearchTextWatcher(AskStockRobotAct activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // A search is sent for every change, including when the box is emptied.
        DataFactory.getInstance().searchStock(false, this.activity, this.activity.stockSearchEdit.getText().toString(), new StockSearchResultCallback(this));
        // An empty stockName is replaced by a fixed default stock name, so the hint set below is
        // never blank.
        if (TextUtils.isEmpty(this.activity.stockName)) {
            this.activity.stockName = "平安银行";
        }
        this.activity.stockSearchEdit.setHint(this.activity.stockName);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }


}
