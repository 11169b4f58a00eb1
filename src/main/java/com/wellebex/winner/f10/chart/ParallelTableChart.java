/*
 * Shows one stock's figures beside its Mean, Med and Tr rows as a 5x5 text table. getChartView
 * builds the TableLayout with row dividers once. setData reads the first item, formats every cell
 * into a string grid, then posts fillTable to the view's thread, which rebuilds the rows from
 * scratch. Nothing changes if the error code is nonzero, the items are null or empty, formatting
 * throws, or getChartView has not yet been called.
 */
package com.wellebex.winner.f10.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.common.utils.g.ViewUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.model.F10Request;
import com.wellebex.winner.f10.model.StockInfoRequest;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * <p>
 * 盈利模块:行业对比-核心数据表格
 */
public class ParallelTableChart implements IChart {
	/** 表格视图 **/
	private View chartView;

	@Override
	public View getChartView(Context context) {
		if (chartView == null) {
			chartView = new TableLayout(context);
			TableLayout TableLayout = (TableLayout) chartView;
			TableLayout.setShowDividers(TableLayout.SHOW_DIVIDER_MIDDLE
					| TableLayout.SHOW_DIVIDER_END);
			TableLayout.setDividerDrawable(context.getResources().getDrawable(
					R.drawable.s_side_horizontal));
			// Columns 1 onward share the spare width; column 0 keeps the width of its content.
			TableLayout.setColumnStretchable(1, true);
			TableLayout.setColumnStretchable(2, true);
			TableLayout.setColumnStretchable(3, true);
			TableLayout.setColumnStretchable(4, true);
			TableLayout.setColumnStretchable(5, true);
			applyNightTheme(context, TableLayout);
		}

		return chartView;
	}
	private void applyNightTheme(Context context, TableLayout TableLayout) {
		if(SkinManager.getInstance().isCurrentSkin("night")){
			// In the night skin the divider becomes a plain color instead of the drawable set in
			// getChartView.
			TableLayout.setDividerDrawable(new ColorDrawable(context.getResources().getColor(R.color.skin_bg_D1D6DA_262938_night)));
		}
	}

	@Override
	public void setData(F10Request response) {
		StockInfoRequest mResponse = (StockInfoRequest) response;
		if (mResponse.getErrorCode() != 0) {
			return;
		}
		StockInfoRequest.StockInfoItem[] items = mResponse.getItems();
		if (items == null) {
			return;
		}
		try {
			if (items.length > 0) {
				StockInfoRequest.StockInfoItem item = items[0];
				// Row 0 holds headers and rows 1 to 4 hold figures. Column 0 of each row is its
				// label, and columns 1 to 4 hold the getRoe, getRoic, getEpsTtm and getFcf
				// families.
				String[][] rowValues = new String[5][5];
				rowValues[0] = new String[] { "",
						"",
						"",
						"",
						"" };
				rowValues[1][0] = "";
				// The first two columns parse to a double, with text that cannot be parsed read as
				// 0, and are shown as percentages; columns 3 and 4 keep two decimals.
				rowValues[1][1] = StockFormatter
						.formatPercent(ParseUtils.parseDouble(item.getRoe(), 0));
				rowValues[1][2] = StockFormatter
						.formatPercent(ParseUtils
								.parseDouble(item.getRoic(), 0));
				rowValues[1][3] = StockFormatter.formatStringDecimals(item
						.getEpsTtm(), 2);
				rowValues[1][4] = StockFormatter.formatStringDecimals(item
						.getFcf(), 2);

				rowValues[2][0] = "";
				rowValues[2][1] = StockFormatter.formatPercent(ParseUtils
						.parseDouble(item.getRoeMean(), 0));
				rowValues[2][2] = StockFormatter.formatPercent(ParseUtils
						.parseDouble(item.getRoicMean(), 0));
				rowValues[2][3] = StockFormatter.formatStringDecimals(item
						.getEpsTtmMean(), 2);
				rowValues[2][4] = StockFormatter.formatStringDecimals(item
						.getFcfMean(), 2);

				rowValues[3][0] = "";
				rowValues[3][1] = StockFormatter.formatPercent(ParseUtils
						.parseDouble(item.getRoeMed(), 0));
				rowValues[3][2] = StockFormatter.formatPercent(ParseUtils
						.parseDouble(item.getRoicMed(), 0));
				rowValues[3][3] = StockFormatter.formatStringDecimals(item
						.getEpsTtmMed(), 2);
				rowValues[3][4] = StockFormatter.formatStringDecimals(item
						.getFcfMed(), 2);

				rowValues[4][0] = "";
				// The Tr row differs: all four columns, including EpsTtm and Fcf, are shown as
				// percentages.
				rowValues[4][1] = StockFormatter.formatPercent(ParseUtils
						.parseDouble(item.getRoeTr(), 0));
				rowValues[4][2] = StockFormatter.formatPercent(ParseUtils
						.parseDouble(item.getRoicTr(), 0));
				rowValues[4][3] = StockFormatter.formatPercent(ParseUtils
						.parseDouble(item.getEpsTtmTr(), 0));
				rowValues[4][4] = StockFormatter.formatPercent(ParseUtils
						.parseDouble(item.getFcfTr(), 0));

				// Skipped when getChartView has not run yet, because chartView is then null.
				if (chartView instanceof TableLayout) {
					final TableLayout table = (TableLayout) chartView;
					final String[][] cells = rowValues;
					// The grid is built here but applied through post, so the view changes happen
					// on the thread that owns the table.
					table.post(new Runnable() {
						@Override
						public void run() {
							fillTable(table, cells);
						}
					});

				}

			}
		} catch (Exception e) {
			// 数据异常时不更新表格
		}
	}

	/**
	 * 向表格中填充内容
	 * 
	 * @param Layout
	 * @param cells
	 *            保存表格内容的二维数组
	 */
	private void fillTable(TableLayout Layout, String[][] cells) {
		// Removing the old rows first lets repeated setData calls replace the table instead of
		// adding to it.
		Layout.removeAllViews();
		Context context = Layout.getContext();
		Resources resource = context.getResources();
		TableRow tableRow;
		int rowCount = cells.length;
		int columnCount;
		String value;
		TextView itemView;
		for (int row = 0; row < rowCount; ++row) {
			tableRow = new TableRow(context);
			Layout.addView(tableRow);
			columnCount = cells[row].length;
			for (int column = 0; column < columnCount; ++column) {
				value = cells[row][column];
				itemView = new TextView(context);
				// Row 0 gets the title style and every other row gets the content style.
				if (row != 0) {
					itemView.setTextAppearance(context,
							R.style.style_income_parallel_table_contents);
				} else {
					itemView.setTextAppearance(context,
							R.style.style_income_parallel_table_title);
				}

				itemView.setText(value);
				// This is set after setTextAppearance so it replaces any size that comes from the
				// style.
				itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				// Text is right-aligned by default; column 0 changes this to left.
				itemView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				if (column == 0) {
					itemView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					itemView.setPadding(itemView.getPaddingLeft(), itemView
							.getPaddingTop(),
							ViewUtils.dpToPx(5), itemView.getPaddingBottom());
					// The layout params are read only after addView, because that is when the row
					// supplies TableRow.LayoutParams; before that they are null.
					tableRow.addView(itemView);
					((TableRow.LayoutParams) itemView.getLayoutParams()).leftMargin = resource
							.getDimensionPixelSize(R.dimen.f10_page_padding);
				} else if (column == 1) {
					itemView.setPadding(itemView.getPaddingLeft(), itemView
							.getPaddingTop(),
							ViewUtils.dpToPx(5), itemView.getPaddingBottom());
					tableRow.addView(itemView);
				} else if (column == columnCount - 1) {
					// The last column gets no right padding and instead a right margin of the page
					// padding, matching the left margin on column 0. The columns in between get
					// 5dp of right padding.
					itemView.setPadding(itemView.getPaddingLeft(), itemView
							.getPaddingTop(), 0, itemView.getPaddingBottom());
					tableRow.addView(itemView);
					((TableRow.LayoutParams) itemView.getLayoutParams()).rightMargin = resource
							.getDimensionPixelSize(R.dimen.f10_page_padding);
				} else {
					itemView.setPadding(itemView.getPaddingLeft(), itemView
							.getPaddingTop(),
							ViewUtils.dpToPx(5), itemView.getPaddingBottom());
					tableRow.addView(itemView);
				}
				((TableRow.LayoutParams) itemView.getLayoutParams()).width = TableRow.LayoutParams.FILL_PARENT;
				((TableRow.LayoutParams) itemView.getLayoutParams()).height = resource
						.getDimensionPixelSize(R.dimen.f10_trade_column_h);
			}
		}
	}
}
