/*
 * On click, starts AddMyStockAct from the chat adapter's context with string extras count "0" and
 * tab "self"; nothing from the clicked view or any message is passed.
 */
package com.syteria.adapter;

import android.content.Intent;
import android.view.View;

import com.syteria.activity.AddMyStockAct;

class OpenAddMyStockClickListener implements View.OnClickListener {

    final ChatAdapter adapter;

    OpenAddMyStockClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, AddMyStockAct.class);
        intent.putExtra("count", "0");
        intent.putExtra("tab", "self");
        adapter.context.startActivity(intent);
    }
}
