/*
 * Shows a list of GeneralQueryDetailData as name/value rows. Each row view is inflated once, its
 * two text views are cached in a ViewHolder stored as the view's tag, and recycled views get new
 * text only.
 */
package com.wellebex.winner.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.winner.trade.R;

import java.util.List;

/**
 * 查询通用adapter
 *
 */
public class GeneralQueryAdapter extends BaseAdapter {

	/**
	 * 绑定的上下文句柄
	 */
	private Context context;
	
	/**
	 * 数据内容集合
	 */
	private List<GeneralQueryDetailData> items;
	private LayoutInflater inflater;
	
	public GeneralQueryAdapter(Context context,
			List<GeneralQueryDetailData> items) {
		super();
		this.context = context;
		// The list is kept as given, so later changes to it appear after the adapter is notified.
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or an out-of-range position instead of throwing.
		if (items == null)
			return null;
		if (position < items.size())
			return items.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new view needs inflating and its text views looking up; a recycled view brings
		// its holder in the tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.winner_detail_list_item,
					null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.rowname);
			holder.valueView = (TextView) convertView
					.findViewById(R.id.rowvalue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(items.get(position).name);
		holder.valueView.setText(items.get(position).value);
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView valueView;
	}
}
