/*
 * Handles a click on one AnimAdapter row. It keeps the row's position and reports that item to the
 * adapter's listener l, which must already be set.
 */
package com.syteria.adapter;

import android.view.View;

class ItemClickWrapper implements View.OnClickListener {
    final AnimAdapter adapter;
    final int position;

    ItemClickWrapper(AnimAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.l.onItemClick(adapter.items.get(position), position);
    }

}
