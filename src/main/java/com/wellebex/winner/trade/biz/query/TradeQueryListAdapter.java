/*
 * Adapter for the grouped query menu: each row shows a TypeName's name, and the last item of a
 * group shows the group divider in place of the item divider.
 */
package com.wellebex.winner.trade.biz.query;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.model.TypeName;

/**
 * 交易查询分组列表的适配器
 */
public class TradeQueryListAdapter extends BaseListAdapter {

	public TradeQueryListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TypeName typeName = (TypeName) getItem(position);
		// A recycled view is reused; both dividers are set on every call so a reused row never
		// keeps an earlier row's visibility.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.trade_query_listview_item, null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.text);
		textView.setText(typeName.getName());

		convertView.findViewById(R.id.item_divider).setVisibility(typeName.isEndGroup() ? View.GONE : View.VISIBLE);
		convertView.findViewById(R.id.group_divider).setVisibility(typeName.isEndGroup() ? View.VISIBLE : View.GONE);

		return convertView;
	}

}
