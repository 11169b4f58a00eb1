/*
 * Base ListView adapter that reports its size and items from a list given through setItems.
 * Subclasses still supply getView and can use the protected context to build rows.
 */
package com.wellebex.common.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * listview的适配器基类
 */
public abstract class BaseListAdapter extends BaseAdapter {
	private List<?> items;
	protected Context context;

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// An unset or empty list yields null for any position; otherwise an out-of-range position
		// throws from List.get.
		if (items == null || items.isEmpty())
			return null;
		return items.get(position);
	}

	public void setItems(List<?> items) {
		this.items = items;
	}

	public List<?> getItems() {
		return items;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
