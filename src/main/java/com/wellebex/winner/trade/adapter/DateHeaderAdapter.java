/*
 * Groups the rows of a ColumnIndexBusiness by a date field into a flat list in which a header
 * entry with rowIndex -1 comes before each run of consecutive equal dates. getDataIndex maps a
 * list position back to its data row, so the inherited six-column binding reads the right row.
 * setSixColumns must run before getView: it builds rows, and getCount reports 0 until then.
 */
package com.wellebex.winner.trade.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表adapter
 *
 */
public class DateHeaderAdapter extends InfoListAdapter {

	/**
	 * Mixes header entries (rowIndex -1) with data entries that carry their packet row index.
	 */
	protected List<DateItem> rows;
	private float textSize;
	private int textColor;
	protected String fieldKey;

	@Override
	public int getCount() {
		if (rows == null)
			return 0;
		return rows.size();
	}

	public class DateItem {
		String text;
		int rowIndex;

		public DateItem(String text, int rowIndex) {
			super();
			this.text = text;
			this.rowIndex = rowIndex;
		}

	}

	public DateHeaderAdapter(Context context, String dateKey) {
		super(context);
		this.fieldKey = dateKey;
		this.textColor = context.getResources().getColor(R.color.common_black);
		textSize = CommonUtils.pxToDp(CommonUtils.getDimensionPx(R.dimen.font_smaller));
	}

	@Override
	public void setSixColumns(ColumnIndexBusiness dataSet,
			List<Integer> columnIndexes) {
		super.setSixColumns(dataSet, columnIndexes);
		if(dataSet == null)return;
		// Example: dates A, A, B give [A header, A row 0, A row 1, B header, B row 2], five list
		// entries. Only adjacent equal dates share a header.
		rows = new ArrayList<DateHeaderAdapter.DateItem>();
		String lastDate = null;
		for (int i = 0; i < dataSet.getRowCount(); i++) {
			dataSet.setIndex(i);
			String weituoDate = dataSet.getString(fieldKey);
			if (lastDate == null) {// 最开始
				// 第一个查询结果日期是新增的
				rows.add(new DateItem(weituoDate, -1));
				rows.add(new DateItem(weituoDate, i));
			} else if (lastDate.equals(weituoDate)) {// 与以前的日期相同
				rows.add(new DateItem(lastDate, i));
			} else {// 与以前的日期不同，表示新的一天
				// 新的一天
				rows.add(new DateItem(weituoDate, -1));
				rows.add(new DateItem(weituoDate, i));
			}
			lastDate = weituoDate;
		}
	}

	@Override
	public int getDataIndex(int position) {
		return rows.get(position).rowIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result;
		// A new view is built on every call and convertView is never reused, because header and
		// data rows need different view types.
		if (getDataIndex(position) == -1) {
			TextView datebar = new TextView(context);
			datebar.setBackgroundResource(R.drawable.zixun_datebar);
			result = datebar;
		} else {
			result = View.inflate(context, R.layout.trade_sixinfo_list_item,
					null);
		}
		bindSixColumns(position, result);
		return result;

	}

	@Override
	protected void bindSixColumns(int position, View itemView) {
		if (getDataIndex(position) == -1) {
			// A left padding of 5 px, with top and bottom padding cleared and the right padding
			// kept.
			final float common_padding = 5;
			TextView datebar = (TextView) itemView;
			datebar.setTextSize(textSize);
			datebar.setTextColor(textColor);
			datebar.setEnabled(false);
			datebar.setClickable(false);
			datebar.setFocusable(false);
			datebar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			datebar.setPadding((int) common_padding, 0,
					datebar.getPaddingRight(), 0);
			datebar.setText(rows.get(position).text);
		} else {
			super.bindSixColumns(position, itemView);
		}
	}
}
