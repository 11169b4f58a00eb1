package com.wellebex.widget.radapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one RAdapter row. Subclasses have a (View) constructor and an @RLayout; before each
 * refresh the adapter sets data, position, context and adapter.
 */
public abstract class RViewHolder<T> extends RecyclerView.ViewHolder {

    protected T data;
    protected int position;
    protected Context context;
    protected RAdapter<T> adapter;
    /** The same row data and context under the names some holders use. */
    protected T mData;
    protected Context mContext;

    public RViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        mContext = context;
    }

    /** Shows data in the views. */
    public abstract void refresh();
}
