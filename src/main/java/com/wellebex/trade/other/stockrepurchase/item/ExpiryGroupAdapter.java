/*
 * Builds the flat row list for a date-grouped list. After the parent stores the data, each row's
 * fieldKey value plus a parenthesised suffix becomes its group key. A header item with index -1 is
 * inserted whenever that key differs from the previous row's key.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.adapter.DateHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *	到期日期组
 */
public class ExpiryGroupAdapter extends DateHeaderAdapter{

	public ExpiryGroupAdapter(Context context, String fieldKey) {
		super(context, fieldKey);
	}
	
	@Override
	public void setSixColumns(ColumnIndexBusiness dataSet,
			List<Integer> columns) {
		super.setSixColumns(dataSet, columns);

		if (dataSet == null) {
			return;
		}
		// Rebuilt from scratch on each call, so old rows never carry over.
		rows = new ArrayList<DateHeaderAdapter.DateItem>();
		String lastDate = null;
		// Only adjacent equal keys merge: keys A, A, B give header A, row 0, row 1, header B, row
		// 2. A, B, A would give three headers.
		for (int i = 0; i < dataSet.getRowCount(); i++) {
			dataSet.setIndex(i);
			String expiryDate = dataSet.getString(fieldKey) + "(" + getGroupSuffix() + ")";
			if (lastDate == null) {
				DateItem dateItem = new DateItem(expiryDate, -1);
				rows.add(dateItem);
				
				dateItem = new DateItem(expiryDate, i);
				rows.add(dateItem);
			} else {
				if (lastDate.equals(expiryDate)) {
					rows.add(new DateItem(lastDate, i));
				} else {
					DateItem dateItem = new DateItem(expiryDate, -1);
					rows.add(dateItem);
					
					dateItem = new DateItem(expiryDate, i);
					rows.add(dateItem);
				}
			}
			lastDate = expiryDate;
		}
	}
	
	/**
	 * Subclasses override this to change the header label.
	 */
	protected String getGroupSuffix() {
		return "到期日";
	}

}
