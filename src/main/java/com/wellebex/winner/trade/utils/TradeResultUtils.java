/*
 * Prepares query results held in a ColumnIndexBusiness dataset for display. retainMatchingRows
 * filters the rows in place. buildHeaderView and toRowList turn the columns reported by
 * getFilledRow2Columns into a header and into one QueryItem per row. Both cap the columns at
 * eight, so the headers and cells line up.
 */
package com.wellebex.winner.trade.utils;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasetMetaData;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.biz.query.view.CellStyle;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeResultUtils {
	public static void retainMatchingRows(ColumnIndexBusiness business,
			HashMap<String, String> paramValues) {
		if (paramValues == null || paramValues.isEmpty()) {
			return;
		}
		if(business == null||business.getRowCount() <= 0){
			return;
		}
		// Rows are visited from last to first, so deleting a row does not shift the indexes of
		// rows still to be checked.
		for (int row = business.getRowCount()-1; row >= 0; row--) {
			business.setIndex(row);
			boolean matches = true;
			for (Map.Entry<String, String> entry : paramValues.entrySet()) {
				String value = business.getString(entry.getKey());
				// A blank column value is never filtered. A row is dropped only when a non-blank
				// value is missing from the allowed list, for example the value "3" against "0;2".
				if (!CommonUtils.isBlank(value)) {
					// 允许的取值以分号分隔
					String[] allowedValues = entry.getValue().split(";");
					boolean containsOne = false;
					for (String item : allowedValues) {
						if (value.equals(item)) {
							containsOne = true;
							break;
						}
					}
					if (!containsOne) {
						matches = false;
						break;
					}
				}
			}
			if (!matches) {
				business.deleteRow(row);
			}
		}
	}

	public static TitleColumns buildHeaderView(String version, ColumnIndexBusiness business) {
		if (business.getRowCount() < 0) {
			return null;
		}
		int[] columnIndexes = business.getFilledRow2Columns();
		if (columnIndexes == null || columnIndexes.length == 0) {
			return null;
		}
		int length = Math.min(columnIndexes.length, 8);
		String[] headers = new String[length];
		for (int i = 0; i < length; i++) {
			headers[i] = business.getSecondRowValue(columnIndexes[i]);
		}
		TitleColumns view = new TitleColumns(headers);
		view.setColumnIds(version);
		return view;
	}

	public static List<QueryItem> toRowList(ColumnIndexBusiness business) {
		if (business.getRowCount() < 0) {
			return null;
		}
		int[] columnIndexes = business.getFilledRow2Columns();
		if (columnIndexes == null || columnIndexes.length == 0) {
			return null;
		}
		IDatasetMetaData metadata = business.getDataset();
		int length = Math.min(columnIndexes.length, 8);

		List<QueryItem> rows = new ArrayList<>();
		// Resets the cursor before the first row, so the moveNext loop covers every row whatever
		// position earlier calls such as setIndex left it at.
		business.beforeFirst();
		while (business.moveNext()) {
			QueryItem item = new QueryItem();
			for (int i = 0; i < length; i++) {
				String name = metadata.getColumnName(columnIndexes[i]);
				String value = business.getValueAt(columnIndexes[i]).trim();
				item.addCell(new CellStyle(value));
			}
			rows.add(item);
		}
		return rows;
	}
}
