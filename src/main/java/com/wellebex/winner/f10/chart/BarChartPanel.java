/*
 * Shows up to four cash-flow periods as a grouped bar chart with two series, the end net cash and
 * fcf values of each item. getChartView builds the dataset, renderer and GraphicalView once.
 * setData then refills that same dataset and renderer and asks for a redraw, so getChartView must
 * run before setData, which would otherwise use null fields. The axis range, Y labels and colors
 * are worked out again on every setData call.
 */
package com.wellebex.winner.f10.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.wellebex.common.utils.g.ViewUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.util.DateUtil;
import com.wellebex.winner.f10.model.CashFlowRequest;
import com.wellebex.winner.f10.model.F10Request;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 经营模块:现金流组合图(柱状图)
 */
public class BarChartPanel extends BaseF10Chart {
	private View chartView;
	private XYMultipleSeriesRenderer renderer;
	private XYMultipleSeriesDataset dataset;

	@Override
	public View getChartView(Context context) {
		// The view is built only once, and later calls return it, so setData keeps updating the
		// objects it draws from.
		if (chartView == null) {
			dataset = new XYMultipleSeriesDataset();
			renderer = new XYMultipleSeriesRenderer();
			checkSameSeriesCount(dataset, renderer);
			F10BarChart F10BarChart = new F10BarChart(dataset, renderer,
					BarChart.Type.DEFAULT);
			chartView = new GraphicalView(context, F10BarChart);
		}

		return chartView;
	}

	/**
	 * Reads the color through chartView's context, so this works only after getChartView has
	 * created the view.
	 */
	private int getColorValue(int id) {
		return chartView.getContext().getResources().getColor(id);
	}

	@Override
	public void setData(F10Request response) {
		CashFlowRequest mRequest = (CashFlowRequest) response;
		if (mRequest.getErrorCode() != 0) {
			return;
		}
		CashFlowRequest.CashFlowItem[] sItems = mRequest.getItems();
		if (sItems == null || sItems.length <= 0) {
			return;
		}
		// At most four items are plotted; fewer items just give shorter arrays.
		int len = Math.min(sItems.length, 4);
		Double[] endNetCashValues = new Double[len];
		Double[] fcfValues = new Double[len];
		Double[] xValues = new Double[len];
		String[] mDates = new String[len];

		for (int i = 0; i < len; i++) {
			// Reverses the order: with len 4, i=0 reads item 3 and i=3 reads item 0, so the last
			// kept item is drawn leftmost.
			int nItem = len - 1 - i;
			endNetCashValues[i] = ParseUtils.parseDouble(sItems[nItem]
					.getEndNetCash(), 0.0);
			fcfValues[i] = ParseUtils.parseDouble(sItems[nItem].getFcf(), 0.0);
			xValues[i] = (double) DateUtil.getYear(sItems[nItem].getDataDate());
			mDates[i] = sItems[nItem].getDataDate();
		}

		List<Double[]> yValues = new ArrayList<Double[]>();
		yValues.add(endNetCashValues);
		yValues.add(fcfValues);

		// 设置用于计算X值的类别珀
		List<Double[]> xValueList = new ArrayList<Double[]>();
		// Both series are drawn against the same year positions, so the one array is added once
		// for each series.
		xValueList.add(xValues);
		xValueList.add(xValues);

		// 设置Y值范围
		double[] result = this.computeAxisScale(yValues, 6);
		double min = result[0];
		double max = result[1];
		double step = result[2];
		// Gap between Y labels, e.g. min 0, max 100 and step 6 give 20, so the loop below makes
		// labels 0, 20, ..., 100.
		double Yunit = (max - min) / (step - 1);

		// 设置X值范围
		double left = xValues[0] - 0.5;
		// Pads the X range so bars are not clipped: x values 10 to 13 give a range of 9.5 to 13.8.
		double right = xValues[xValues.length - 1] + 1 - 0.2;

		// 两个系列名称
		String[] series = { "", "" };

		// Clearing first stops series from an earlier call from piling up with the new ones.
		dataset.clear();
		this.addDataSeries(dataset, series, xValueList, yValues, 0);

		/** 设置标题 小标题 x轴 y轴 **/
		String tu = getUnitLabel(result[3]);
		if (SkinManager.getInstance().isCurrentSkin("night")) {
			this.setAxesStyle(renderer, "", "" + tu + ")", left, right, min,
					max, Color.DKGRAY, getColorValue(R.color.common_666666),
					getColorValue(R.color.common_666666),
					getColorValue(R.color.common_666666));
		} else {
			this.setAxesStyle(renderer, "", "" + tu + ")", left, right, min,
					max, Color.GRAY, Color.BLACK, Color.BLACK, Color.BLACK);
		}

		/** 设置柱状的颜色 **/
		int[] colors = { 0xFF5BA3ED, 0xFFC1DDF9 };
		this.setupBarStyle(renderer, colors, ViewUtils.dpToPx(16), 2);

		if (SkinManager.getInstance().isCurrentSkin("night")) {
			renderer.setLegendTextColor(getColorValue(R.color.common_999999));
		}

		/** 设置Y轴内容 **/
		renderer.setYLabels(0);

		/** 设置x轴内容 **/
		renderer.setXLabels(0);

		// Automatic X and Y labels are switched off above, so only these text labels show. An item
		// whose quarter is 3 is labelled with its year alone; any other item gets its full date.
		for (int i = 0; i < xValues.length; i++) {
			if (DateUtil.getQuarter(mDates[i]) == 3) {
				renderer.addXTextLabel(xValues[i], StockFormatter
						.formatStringDecimalsForced(String.valueOf(xValues[i]),
								0));
			} else {
				renderer.addXTextLabel(xValues[i], DateUtil.getDateWithSeparator(mDates[i], ""));
			}
		}

		/** 设置y轴的数值 **/
		renderer.clearYTextLabels();
		// The old Y text labels are cleared just above, so labels from an earlier scale do not mix
		// with these.
		for (int i = 0; i < step; i++) {
			double yValue = min + i * Yunit;
			renderer.addYTextLabel(yValue, StockFormatter
					.formatStringDecimalsForced(String.valueOf(yValue), 0));
		}

		this.adjustMargins(renderer);
		// postInvalidate queues the redraw, so this may run off the UI thread.
		if (chartView != null) {
			chartView.postInvalidate();
		}

	}

}
