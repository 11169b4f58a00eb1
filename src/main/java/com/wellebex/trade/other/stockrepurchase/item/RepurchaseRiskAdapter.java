/*
 * Shows a risk list split into three titled sections by risk_type: "0", then "1", then "0H".
 * onDataChanged counts the rows of each type. getItemViewType, getView and isEnabled use those
 * counts to place three non-clickable header rows and to shift list positions back to data
 * indexes. The layout assumes the data set is already ordered by type in that sequence.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.views.item.DataSetTableView;

/**
 * 风险控制适配器
 */
public class RepurchaseRiskAdapter<T extends DataSetTableView> extends DataSetTableAdapter{

	/**
	 * Row counts per risk_type, refreshed by onDataChanged; they set where headers fall.
	 */
	public int typeZeroCount = 0;
	public int typeOneCount = 0;
	public int typeZeroHCount = 0;
	
	public RepurchaseRiskAdapter(Context context,
			Class viewType) {
		super(context, viewType);
	}

	@Override
	public int getCount() {
		// Three extra positions for the section headers.
		return dataSet.getRowCount() + 3;
	}
	
	@Override
	public void onDataChanged() {
		// count riskType 0 1 0H
		typeZeroCount = 0;
		typeOneCount = 0;
		typeZeroHCount = 0;
		// This loop never moves the index and counts nothing; the loop below does the tally.
		for (int i = 0; i < dataSet.getRowCount(); i++) {
			String riskType = dataSet.getString("risk_type");
		}
		for (int i = 0; i < dataSet.getRowCount(); i++) {
			dataSet.setIndex(i);
			String riskType = dataSet.getString("risk_type");
			// Rows with any other risk_type are not counted, so no section covers them.
			if (riskType.equals("0")) {
				typeZeroCount += 1;
			} else if (riskType.equals("1")) {
				typeOneCount += 1;
			} else if (riskType.equals("0H")) {
				typeZeroHCount += 1;
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Example with counts 2, 1, 3: header at 0, data 0–1 at 1–2, header at 3, data 2 at 4,
		// header at 5, data 3–5 at 6–8.
		if (getItemViewType(position) == 0) {
			// Colour values are signed ARGB ints; the third header keeps this default.
			int color = -12237499;
			String title = "";
			if (position == 0) {
				title = "低于平仓线的协议书";
				color = -898729;
			} else if (position == typeZeroCount + 1) {
				title = "低于预警线的协议书";
				color = -16776961;
			} else if (position == typeZeroCount + typeOneCount + 2) {
				title = "高于预警线的协议书";
			}
			TextView t = new TextView(context);
			t.setText(title);
			t.setTextColor(color);
			return t;
		} else if (position < typeZeroCount + 1) {
			// Each branch subtracts the number of headers above the position to get the data
			// index.
			return super.getView(position - 1, convertView, parent);
		} else if (position < typeZeroCount + typeOneCount + 2) {
			return super.getView(position - 2, convertView, parent);
		} else if (position < typeZeroCount + typeOneCount + typeZeroHCount + 3) {
			return super.getView(position - 3, convertView, parent);
		}
		
		return super.getView(position, convertView, parent);
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else if (typeZeroCount + 1 == position) {
			return 0;
		} else if (typeOneCount + typeZeroCount + 2 == position) {
			return 0;
		}
		return 1;
	}
	
	@Override
	public boolean isEnabled(int position) {
		if (getItemViewType(position) == 0) {
			return false;
		}
		return true;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
}
