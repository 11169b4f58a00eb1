/*
 * Groups rows under expiry-date headers in the same way as ExpiryGroupAdapter, and fills each data
 * row from a calendar item layout. Header rows, whose data index is -1, are drawn by the parent
 * class. Data rows show the row's reason and out_balance fields.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.trade.other.R;

/**
 *	日历适配器
 */
public class CalendarAdapter extends ExpiryGroupAdapter {

	public CalendarAdapter(Context context, String fieldKey) {
		super(context, fieldKey);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getDataIndex(position) == -1) {
			// 如果是组头
			return super.getView(position, convertView, parent);
		}
		// convertView is not reused for data rows: a new item view is inflated on every call.
		convertView = View.inflate(context, R.layout.repurchase_calendar_list_item, null);
		bindSixColumns(position, convertView);
		return convertView;
	}

	@Override
	protected void bindSixColumns(int position, View view) {
		if (getDataIndex(position) == -1) {
			super.bindSixColumns(position, view);
		} else {
			// The data set is a cursor, so the row must be selected with setIndex before any field
			// is read.
			com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness dateSet = dataSet;
			TextView[] texts = new TextView[6];

			texts[0] = (TextView) view.findViewById(R.id.tv0);
			texts[2] = (TextView) view.findViewById(R.id.tv2);

			if (dateSet != null) {
				dateSet.setIndex(getDataIndex(position));
				texts[2].setText(dateSet.getString("out_balance"));
				texts[0].setText(dateSet.getString("reason"));
			}
		}
	}

	@Override
	protected String getGroupSuffix() {
		// Headers read as the date followed by this label in parentheses.
		return "预估到期日";
	}

}
