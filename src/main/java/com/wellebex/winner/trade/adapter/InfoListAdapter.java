/*
 * Binds the rows of a ColumnIndexBusiness into list items that show cells taken from chosen
 * columns. setSixColumns or setEightColumns sets the packet and the column indexes, getView fills
 * the eight-cell layout, and bindSixColumns serves subclasses that use the six-cell layout. Cells
 * sit two to a line, so only as many lines are shown as the column count needs. Every cell in a
 * row gets one color from resolveTextColor under the current colorType, and getDataIndex lets
 * subclasses map list positions to packet rows.
 */
package com.wellebex.winner.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ColorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表adapter
 * 
 */
public class InfoListAdapter extends BaseAdapter {

	protected ColumnIndexBusiness dataSet;

	protected Context context;

	/**
	 * -1 matches neither color rule, so by default every cell is opaque black.
	 */
	private int colorType = -1;

	public InfoListAdapter(Context context) {
		super();
		this.context = context;
	}

	public int getCount() {
		if (dataSet == null)
			return 0;
		return dataSet.getRowCount();
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		if (dataSet == null)
			return null;
		// Moves the cursor to the mapped row and returns the packet itself rather than a copy of
		// the row.
		dataSet.setIndex(getDataIndex(position));
		return dataSet;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = View.inflate(context,
					R.layout.trade_eightinfo_list_item, null);
		}
		bindEightColumns(position, convertView);
		return convertView;
	}

	private void bindEightColumns(int position, View itemView) {
		LinearLayout linearViews[] = new LinearLayout[4];
		linearViews[0] = (LinearLayout) itemView
				.findViewById(R.id.eightinfo_firstlinear);
		linearViews[1] = (LinearLayout) itemView
				.findViewById(R.id.eightinfo_secondlinear);
		linearViews[2] = (LinearLayout) itemView
				.findViewById(R.id.eightinfo_thirdlinear);
		linearViews[3] = (LinearLayout) itemView
				.findViewById(R.id.eightinfo_fouthlinear);

		TextView tvs[] = new TextView[8];
		tvs[0] = (TextView) itemView.findViewById(R.id.tv0);
		tvs[1] = (TextView) itemView.findViewById(R.id.tv1);
		tvs[2] = (TextView) itemView.findViewById(R.id.tv2);
		tvs[3] = (TextView) itemView.findViewById(R.id.tv3);
		tvs[4] = (TextView) itemView.findViewById(R.id.tv4);
		tvs[5] = (TextView) itemView.findViewById(R.id.tv5);
		tvs[6] = (TextView) itemView.findViewById(R.id.tv6);
		tvs[7] = (TextView) itemView.findViewById(R.id.tv7);

		// Lines needed round up: 5 columns give (5 + 1) / 2 = 3 visible lines and the fourth is
		// hidden. Without a packet all lines are hidden.
		int visibleNo = columnIndexes == null ? 0 : (columnIndexes.size() + 1) / 2;
		for (int i = 0; i < 4; i++) {
			if (i < visibleNo && dataSet != null) {
				linearViews[i].setVisibility(View.VISIBLE);
			} else {
				linearViews[i].setVisibility(View.GONE);
			}
		}
		if (dataSet != null) {
			dataSet.setIndex(getDataIndex(position));
			// Fills at most 8 cells and stops early when fewer column indexes are set; each index
			// is passed to getValueAt on the current row.
			for (int i = 0; i < 8 && columnIndexes != null && i < columnIndexes.size(); i++) {
				int rowIndex = columnIndexes.get(i);
				tvs[i].setText(dataSet.getValueAt(rowIndex));
				// The color depends only on the row, so it is the same for every cell in the row.
				int color = resolveTextColor(dataSet, colorType);
				tvs[i].setTextColor(color);
			}
		}
	}

	protected void bindSixColumns(int position, View itemView) {
		LinearLayout linearViews[] = new LinearLayout[3];
		linearViews[0] = (LinearLayout) itemView
				.findViewById(R.id.sixinfo_firstlinear);
		linearViews[1] = (LinearLayout) itemView
				.findViewById(R.id.sixinfo_secondlinear);
		linearViews[2] = (LinearLayout) itemView
				.findViewById(R.id.sixinfo_thirdlinear);

		TextView tvs[] = new TextView[6];
		tvs[0] = (TextView) itemView.findViewById(R.id.tv0);
		tvs[1] = (TextView) itemView.findViewById(R.id.tv1);
		tvs[2] = (TextView) itemView.findViewById(R.id.tv2);
		tvs[3] = (TextView) itemView.findViewById(R.id.tv3);
		tvs[4] = (TextView) itemView.findViewById(R.id.tv4);
		tvs[5] = (TextView) itemView.findViewById(R.id.tv5);

		// Same rounding as the eight-cell version, over three lines: 6 columns give 3 lines and 3
		// columns give 2.
		int visibleNo = columnIndexes == null ? 0 : (columnIndexes.size() + 1) / 2;
		for (int i = 0; i < 3; i++) {
			if (i < visibleNo && dataSet != null) {
				linearViews[i].setVisibility(View.VISIBLE);
			} else {
				linearViews[i].setVisibility(View.GONE);
			}
		}
		if (dataSet != null) {
			dataSet.setIndex(getDataIndex(position));
			for (int i = 0; i < 6 && columnIndexes != null && i < columnIndexes.size(); i++) {
				int rowIndex = columnIndexes.get(i);
				tvs[i].setText(dataSet.getValueAt(rowIndex));
				int color = resolveTextColor(dataSet, colorType);
				tvs[i].setTextColor(color);
			}
		}
	}

	private List<Integer> columnIndexes;

	public void setSixColumns(ColumnIndexBusiness dataSet,
			List<Integer> columnIndexes) {
		this.dataSet = dataSet;

		// With no column list, defaults to columns 0 to 5, and only when getFilledRow2Columns is
		// non-null; otherwise it returns early with the new packet but the previous column list.
		// The packet must be non-null in this case.
		if (columnIndexes == null) {
			if (this.dataSet.getFilledRow2Columns() == null)
				return;
			this.columnIndexes = new ArrayList<Integer>(6);
			this.columnIndexes.add(0);
			this.columnIndexes.add(1);
			this.columnIndexes.add(2);
			this.columnIndexes.add(3);
			this.columnIndexes.add(4);
			this.columnIndexes.add(5);
		} else {
			this.columnIndexes = columnIndexes;
		}
	}

	public void setEightColumns(ColumnIndexBusiness dataSet,
			List<Integer> columnIndexes) {
		this.dataSet = dataSet;

		// Same rule as setSixColumns, with columns 0 to 7 as the default.
		if (columnIndexes == null) {
			if (this.dataSet.getFilledRow2Columns() == null)
				return;
			this.columnIndexes = new ArrayList<Integer>(8);
			this.columnIndexes.add(0);
			this.columnIndexes.add(1);
			this.columnIndexes.add(2);
			this.columnIndexes.add(3);
			this.columnIndexes.add(4);
			this.columnIndexes.add(5);
			this.columnIndexes.add(6);
			this.columnIndexes.add(7);
		} else {
			this.columnIndexes = columnIndexes;
		}
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	/**
	 * Identity mapping; subclasses override this to map a list position to a packet row or to a
	 * header marker.
	 */
	public int getDataIndex(int position) {
		return position;
	}

	/**
	 * resolve text color by colorType (1: income balance, 0: entrust_bs)
	 * 
	 * @param columnDatas
	 * @return
	 */
	public int resolveTextColor(ColumnIndexBusiness columnDatas, int colorType) {
		int textColor = ColorHelper.colorOpaqueBlack;
		// colorType 1 uses income_balance, falling back to hold_profit when it is empty; getString
		// must return non-null here because length() is called on its result.
		if (colorType == 1) {
			String incomeBalance = columnDatas.getString("income_balance");
			if (incomeBalance.length() == 0) {
				incomeBalance = columnDatas.getString("hold_profit");
			}
			if (incomeBalance.length() != 0) {//有值才有颜色
				try {
					double balance = Double.parseDouble(incomeBalance);
					// Only a value above zero gives colorGrayMid, so "0" and "-3.5" both give
					// colorBlueDark.
					textColor = balance > 0 ? ColorHelper.colorGrayMid
							: ColorHelper.colorBlueDark;
				} catch (NumberFormatException e) {
					// An unparsable value such as "-1,200.00" falls back to its sign: a leading
					// "-" gives colorBlueDark and anything else gives colorGrayMid.
					if (incomeBalance.startsWith("-")) {
						textColor = ColorHelper.colorBlueDark;
					} else {
						textColor = ColorHelper.colorGrayMid;
					}
				}
			}
		} else if (colorType == 0) {
			// colorType 0 reads entrust_bs, or bs_name when AccountUtils.needsBsName says so.
			// Codes "1", "买入" or "买" give colorGrayMid, "2", "卖出" or "卖" give colorBlueDark, and
			// any other non-blank value gives black.
			String entrust_bs = columnDatas.getString("entrust_bs");
			if(AccountUtils.needsBsName(entrust_bs)){
				entrust_bs = columnDatas.getString("bs_name");
			}
			if(!CommonUtils.isBlank(entrust_bs)){
				if("1".equals(entrust_bs) || "买入".equals(entrust_bs) || "买".equals(entrust_bs)){
					textColor = ColorHelper.colorGrayMid;
				}else if("2".equals(entrust_bs) || "卖出".equals(entrust_bs) || "卖".equals(entrust_bs)){
					textColor = ColorHelper.colorBlueDark;
				}else{
					textColor = ColorHelper.colorOpaqueBlack;
				}
			}
			else{
				// A blank direction falls back to entrust_bs_name, and only the two full names
				// change the color there.
				String entrust_bs_name = columnDatas.getString("entrust_bs_name");
				if(!CommonUtils.isBlank(entrust_bs_name)){
					if("买入".equals(entrust_bs_name)){
						textColor = ColorHelper.colorGrayMid;
					}else if("卖出".equals(entrust_bs_name)){
						textColor = ColorHelper.colorBlueDark;
					}
				}
			}
		}
		return textColor;
	}
}
