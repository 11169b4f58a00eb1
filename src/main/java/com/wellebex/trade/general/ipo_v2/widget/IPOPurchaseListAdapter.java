/*
 * Adapts a list of IPO beans for an AdapterView, showing the name, code, amount and last price in
 * each row. Rows are recycled through a ViewHolder stored in the view tag. The constructor keeps
 * the caller's list itself rather than a copy.
 */
package com.wellebex.trade.general.ipo_v2.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.IPOBean;

import java.util.List;
import java.util.Locale;

/**
 * IPO申购list框
 *
 */

public class IPOPurchaseListAdapter extends BaseAdapter {
	private Context context;
	private List<IPOBean> items;

	public IPOPurchaseListAdapter(Context context, List<IPOBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	public IPOBean getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder viewHolder = null;
		// Inflates only when there is no view to reuse; a reused view already carries its holder
		// in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ipo_middle_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IPOBean ipoBean = getItemAt(position);
		viewHolder.stockNameView.setText(ipoBean.getStockName());
		viewHolder.stockCodeView.setText(ipoBean.getStockCode());
		viewHolder.amountView.setText(ipoBean.getAmount());
		// Formats with two decimals in the default locale: a last price of 9.5 shows as "9.50", or
		// as "9,50" in locales that use a decimal comma.
		viewHolder.priceView.setText(String.format(Locale.getDefault(), "%.2f", ipoBean.getLastPrice()));
		return convertView;
	}

	private class ViewHolder {
		TextView stockNameView;
		TextView stockCodeView;
		TextView amountView;
		TextView priceView;

		public ViewHolder(View convertView) {
			stockNameView = (TextView) convertView.findViewById(R.id.purchase_stock_name);
			stockCodeView = (TextView) convertView.findViewById(R.id.purchase_stock_code);
			amountView = (TextView) convertView.findViewById(R.id.purchase_amout);
			priceView = (TextView) convertView.findViewById(R.id.purchase_price);
		}
	}
}
