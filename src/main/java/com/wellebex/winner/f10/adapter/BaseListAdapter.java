/*
 * Generic list adapter that counts and returns items from a list passed to setItems, using the
 * position as the item id.
 */
package com.wellebex.winner.f10.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	private List<T> items;
	protected Context context;

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem also returns null past the end.
		if(items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public T getItem(int position) {
		if(items == null || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	/**
	 * Only the reference is stored; the shown rows change after notifyDataSetChanged is called.
	 */
	public void setItems(List<T> items) {
		this.items = items;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
