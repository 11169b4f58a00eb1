/*
 * The base for the simple lists. A subclass gives title and detail for an item, and getView puts
 * them into the platform's two-line row, text1 over text2. Rows are reused whenever the list
 * offers one, so every call must set both lines.
 */
package com.syteria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteria.base.BaseListAdapter;

import java.util.List;

/**
 * List rows of a title and a detail line; subclasses say what the two lines of an item are.
 */
abstract class TwoLineAdapter<T> extends BaseListAdapter<T> {
    final Context context;

    TwoLineAdapter(Context context, List<T> items) {
        super(items);
        this.context = context;
    }

    abstract CharSequence title(T item);

    abstract CharSequence detail(T item);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a missing one is inflated, against the parent but
        // not attached to it.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // The item comes back untyped from getItem and is cast to T; the SuppressWarnings covers
        // this cast.
        T item = (T) getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(title(item));
        ((TextView) row.findViewById(android.R.id.text2)).setText(detail(item));
        // Both texts were overwritten above, so a reused row shows nothing left over from its old
        // item.
        return row;
    }
}
