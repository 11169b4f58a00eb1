/*
 * Adapter base that serves a caller-supplied list and uses each row's position as its id.
 */
package com.syteria.base;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public BaseListAdapter(List<T> items) {

        this.items = items;
    }

    @Override
    public int getCount() {

        // A null list counts as 0 rows, so no positions are offered for getItem to read.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }
}
