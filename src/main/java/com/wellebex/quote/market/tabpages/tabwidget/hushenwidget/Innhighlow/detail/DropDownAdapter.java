/*
 * Backs a drop-down list of plain strings and marks one row as selected. Each row is inflated from
 * item_list_drop_down and holds a text view and an image view. setSelectedPosition stores the
 * chosen index and triggers a redraw. getView then rebinds each visible row and re-applies the
 * current skin to it.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.List;

public class DropDownAdapter extends BaseAdapter
{
	private Context context;
	private List<String> items;
	/**
	 * Index of the marked row. It starts at 0; a value of -1 makes bindView skip the color and
	 * icon update, so rows keep whatever they were last bound with.
	 */
	private int selectedPosition = 0;

	public DropDownAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row carries its ViewHolder in the tag set at inflation, so the child views
		// are not looked up again.
		if (convertView != null) {
			holder = (ViewHolder)convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		bindView(position, holder);
		SkinManager.getInstance().refreshView(convertView);
		return convertView;
	}

	private void bindView(int position, ViewHolder holder) {
		holder.textView.setText(items.get(position));
		// Only the selected row shows the check image. The others use INVISIBLE rather than GONE,
		// so every row keeps the same layout space for the icon.
		if(selectedPosition != -1) {
			if (selectedPosition == position) {
				holder.textView.setTextColor(context.getResources().getColor(R.color.common_333333));
				holder.imageView.setImageResource(R.drawable.quote_select);
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.textView.setTextColor(context.getResources().getColor(R.color.common_333333));
				holder.imageView.setVisibility(View.INVISIBLE);
			}
		}
	}

	static class ViewHolder {
		TextView textView;
		ImageView imageView;

		ViewHolder(View view) {
			textView = (TextView)view.findViewById(R.id.text);
			imageView = (ImageView)view.findViewById(R.id.image);
		}
	}

}
