/*
 * Draws a net-profit chart for up to four report years. It has two bar series on the left Y axis,
 * one for fourth-quarter (yearly) net profit and one for other-quarter net profit, and a
 * net-profit-rate line on a second, right-hand axis. getChartView lazily builds the datasets,
 * renderers and combined chart once and keeps them in fields. setData refills those same objects
 * from a NetProfitRequest and asks the view to redraw, so getChartView must run before setData.
 * The bar and line sub-charts each have their own dataset/renderer pair, which setData fills in
 * step with the combined pair.
 */
package com.wellebex.winner.f10.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.winner.f10.model.F10Request;
import com.wellebex.winner.f10.model.NetProfitRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.CombinedXYChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class NetProfitChart extends BaseF10Chart {

	private View chartView;

	private XYMultipleSeriesDataset combinedDataset;
	private XYMultipleSeriesRenderer combinedRenderer;
	private XYMultipleSeriesDataset barDataset;
	private XYMultipleSeriesRenderer barRenderer;

	private XYMultipleSeriesDataset lineDataset;
	private XYMultipleSeriesRenderer lineRenderer;

	private XYChart[] charts;

	@Override
	public View getChartView(Context context) {
		// Built only once; later calls return the same view, so the objects setData rewrites are
		// the ones this view draws.
		if (chartView == null) {
			combinedDataset = new XYMultipleSeriesDataset();
			// Two scales: scale 0 is the left axis used by the bars, scale 1 the right axis used
			// by the rate line.
			combinedRenderer = new XYMultipleSeriesRenderer(2);

			barDataset = new XYMultipleSeriesDataset();
			barRenderer = new XYMultipleSeriesRenderer();

			lineDataset = new XYMultipleSeriesDataset();
			lineRenderer = new XYMultipleSeriesRenderer();
			lineRenderer.setPointSize(5);

			checkSameSeriesCount(combinedDataset, combinedRenderer);
			// Series 0 and 1 of the combined dataset are drawn as bars and series 2 as a line, so
			// setData must add both bar series before the line series and add their renderers in
			// the same order.
			CombinedXYChart.XYCombinedChartDef[] types = new CombinedXYChart.XYCombinedChartDef[] {
					new CombinedXYChart.XYCombinedChartDef("Bar", 0, 1),
					new CombinedXYChart.XYCombinedChartDef("Line", 2) };

			//传入正确的dataset和renderer
			charts = new XYChart[2];
			// Each sub-chart draws from its own dataset and renderer, which setData fills with the
			// same series as the combined pair.
			charts[0] = new F10BarChart(barDataset, barRenderer, BarChart.Type.DEFAULT);
			charts[1] = new F10LineChart(lineDataset, lineRenderer);

			XYChart chart = new F10CombinedXYChart(combinedDataset,
					combinedRenderer, types, charts);
			chartView = new GraphicalView(context, chart);
		}
		return chartView;
	}

	@Override
	public void setData(F10Request param) {
		// The cast requires a NetProfitRequest; a nonzero error code leaves the chart unchanged,
		// as does a null or empty item array.
		NetProfitRequest f10_endYear = (NetProfitRequest) param;
		if (f10_endYear.getErrorCode() != 0) {
			return;
		}
		NetProfitRequest.NetProfitItem[] financesData = f10_endYear.getItems();
		if (financesData != null && financesData.length > 0) {
			int len = financesData.length;

			// 存储日期到数字的映射，用于绘制tick
			List<Double> days = new ArrayList<Double>();

			// 存储数据
			// 年度数据
			Map<Double, Double> values1 = new HashMap<Double, Double>();
			// 季度数据
			Map<Double, Double> values2 = new HashMap<Double, Double>();
			// 净利率数据
			Map<Double, Double> values3 = new HashMap<Double, Double>();

			Map<Double, Long> time = new HashMap<Double, Long>();

			for (int i = 0; i < len; ++i) {
				final NetProfitRequest.NetProfitItem data = financesData[i];

				String currReportDate = data.getDataDate();
				int day = com.wellebex.winner.f10.util.DateUtil
						.getYear(currReportDate);

				// 对日期到数字的映射进行调整
				Double d = Double.valueOf(day);
				int daysSize = days.size();
				// Keeps the first four distinct years in the order the items arrive; items from
				// any further year fail the check below and are skipped.
				if (!days.contains(d) && daysSize < 4) {
					days.add(d);
				}

				if (days.contains(d)) {
					double value1 = ParseUtils.parseDouble(data.getNetProfit(), 0.0);
					double value3 = ParseUtils.parseDouble(data.getNetProfitRate(), 0.0);
					// getQuarter returns the zero-based month divided by three, so 3 means October
					// to December. For example, "20231231" gives month 11, 11/3 = 3, and goes to
					// the yearly and rate maps, while "20240331" gives 2/3 = 0 and goes to the
					// quarterly map. A later item of the same year overwrites an earlier one.
					if (3 == com.wellebex.winner.f10.util.DateUtil.getQuarter(currReportDate)) {
						values1.put(d, value1);
						values3.put(d, value3);
					} else {
						// Keeps the raw compact date of the quarterly item so the year's tick can
						// show the full date later.
						time.put(d, ParseUtils.parseLong(currReportDate, 0L));
						values2.put(d, value1);
					}
				}
			}

			// 调整两个map中的数据，两个map长度必须一样，否则tick标错位置
			int daysSize = days.size();
			// Every kept year was already put into values1 or values2, so after this pass both
			// maps hold exactly the years in days and the two bar arrays line up with sorted_days.
			for (int i = 0; i < daysSize; ++i) {
				final Double day = days.get(i);
				if (values1.containsKey(day) && !values2.containsKey(day)) {
					values2.put(day, 0d);
				}

				if (!values1.containsKey(day) && values2.containsKey(day)) {
					values1.put(day, 0d);
				}
			}

			// TreeMaps yield values in ascending year order, matching days once it is sorted
			// below.
			TreeMap<Double, Double> tempSortValues1 = new TreeMap<Double, Double>(
					values1);
			TreeMap<Double, Double> tempSortValues2 = new TreeMap<Double, Double>(
					values2);
			TreeMap<Double, Double> tempSortValues3 = new TreeMap<Double, Double>(
					values3);

			Collection<Double> value1s = tempSortValues1.values();
			Collection<Double> value2s = tempSortValues2.values();
			Collection<Double> value3s = tempSortValues3.values();

			Collections.sort(days);

			Double[] data1 = value1s.toArray(new Double[0]);
			Double[] data2 = value2s.toArray(new Double[0]);
			Double[] data3 = value3s.toArray(new Double[0]);
			final Double[] sorted_days = days.toArray(new Double[0]);

			// 绘柱状图数据
			List<Double[]> yValues = new ArrayList<Double[]>();
			yValues.add(data1);
			yValues.add(data2);

			List<Double[]> xValues = new ArrayList<Double[]>();
			xValues.add(sorted_days);
			xValues.add(sorted_days);
			//绘图数据
			double[] nyValue = computeAxisScale(yValues, 6);

			// 柱状图最小值
			double yMin = nyValue[0];
			// 柱状图最大值
			double yMax = nyValue[1];
			// The result is read as minimum, maximum, tick count and, at index 3, the value passed
			// to getUnitLabel. The step spreads the ticks over the range including both ends, e.g.
			// 0 to 100 with 6 ticks gives 20.
			double scale = nyValue[2];
			// 步进值
			double delta = (yMax - yMin) / (scale - 1);

			// Pads the X range half a unit before the first year and 0.8 after the last, e.g.
			// years 2021 to 2024 give 2020.5 to 2024.8.
			double xmin = sorted_days[0] - 0.5;
			double xmax = sorted_days[sorted_days.length - 1] + 1.0 - 0.2;

			String[] titles = new String[] { "年度", "季度" };

			// 图
			combinedDataset.clear();
			// Both bar series go in at scale 0 and become series 0 and 1.
			addDataSeries(combinedDataset, titles, xValues, yValues, 0);

			barDataset.clear();
			addDataSeries(barDataset, titles, xValues, yValues, 0);

			// 设置Y轴
			if (com.wellebex.winner.skin_module.SkinManager.getInstance().isCurrentSkin("night")) {
				// resolveColor reads through chartView, so this night-skin branch depends on
				// getChartView having run.
				setAxesStyle(combinedRenderer, "", "净利润("+getUnitLabel(nyValue[3])+")", xmin,
						xmax, yMin, yMax, Color.DKGRAY, resolveColor(com.wellebex.winner.f10.R.color.common_666666), resolveColor(com.wellebex.winner.f10.R.color.common_666666),
						resolveColor(com.wellebex.winner.f10.R.color.common_666666));
			} else {
				setAxesStyle(combinedRenderer, "", "净利润("+getUnitLabel(nyValue[3])+")", xmin,
					xmax, yMin, yMax, Color.GRAY, Color.BLACK, Color.BLACK,
					Color.BLACK);
			}



			applyDefaultStyle(combinedRenderer);
			if (com.wellebex.winner.skin_module.SkinManager.getInstance().isCurrentSkin("night")) {
				combinedRenderer.setLegendTextColor(resolveColor(com.wellebex.winner.f10.R.color.common_999999));
			}

			// 右侧Y轴的参数
			combinedRenderer.setYTitle("", 1);
			// 右侧Y轴标题
			combinedRenderer.setYAxisOrigin(0, 1);
			// 右侧y轴起始点

			//右侧y轴标签颜色
			if (com.wellebex.winner.skin_module.SkinManager.getInstance().isCurrentSkin("night")) {
				combinedRenderer.setYLabelsColor(1, resolveColor(com.wellebex.winner.f10.R.color.common_666666));
			} else {
				combinedRenderer.setYLabelsColor(1, Color.BLACK);
			}

			// 柱状图渲染
			// 设置柱状图的颜色
			int[] colors = new int[] { 0xfff95951, 0xffffada0 };

			// 渲染柱状图
			barRenderer.removeAllRenderers();
			// Both renderer lists are emptied before refilling so repeated setData calls don't
			// pile up series renderers; the combined list then takes the two bar renderers first
			// and the line renderer last, matching the dataset's series order.
			combinedRenderer.removeAllRenderers();
			setupBarStyles(barRenderer, colors, null, com.wellebex.common.utils.CommonUtils
					.dpToPx(16.0F), 2.0);
			// 设置标题大小
			barRenderer.setLegendTextSize(combinedRenderer.getLegendTextSize());

			// 添加柱状的图列
			combinedRenderer.addAllSeriesRender(Arrays.asList(barRenderer
					.getSeriesRenderers()));

			// 设置折线图
			Double daysAr[] = tempSortValues3.keySet().toArray(new Double[0]);
			xValues.clear();
			xValues.add(daysAr);
			yValues.clear();
			yValues.add(data3);
			double[] nlineValue = computeAxisScale(yValues, 6);

			// 右侧Y轴最小值
			double nylineMin = nlineValue[0];
			// 右侧Y轴最大值
			double nylineMax = nlineValue[1];
			double nylineScale = nlineValue[2];
			// 步进值
			double lineDelta = (nylineMax - nylineMin) / (nylineScale - 1);

			// 折线图数据设置
			// 数值设置(X,Y)
			addDataSeries(combinedDataset, new String[] { "净利率(%)" }, xValues,
					yValues, 1);

			// 画折线图
			lineDataset.clear();
			// The rate series is added at scale 1 here and, just above, to the combined dataset,
			// where it lands third as series 2, the one the Line definition draws.
			addDataSeries(lineDataset, new String[] { "净利率(%)" }, xValues,
					yValues, 1);

			// 渲染折线的参数类
			XYSeriesRenderer r;
			// 新建一个个样式
			r = new XYSeriesRenderer();
			// 折点样式
			r.setPointStyle(PointStyle.CIRCLE);
			// 折点尺寸
			r.setPointStrokeWidth(2);
			// 折点是否空心
			r.setFillPoints(false);
			// 折线颜色
			r.setColor(0xffffc322);
			// 折线粗细
			r.setLineWidth(2);
			// 添加折线样式到渲染图
			combinedRenderer.addSeriesRenderer(r);

			lineRenderer.removeAllRenderers();
			// The same renderer object styles the line in both the combined and the line renderer.
			lineRenderer.addSeriesRenderer(r);

			combinedRenderer.setYAxisMin(nylineMin, 1);
			// 右侧Y轴起始点
			combinedRenderer.setYAxisMax(nylineMax, 1);
			// 右侧Y轴结束点

			// 在右边
			combinedRenderer
					.setYAxisAlign(Paint.Align.RIGHT, 1);
			// 在右侧方向
			combinedRenderer.setYLabelsAlign(Paint.Align.LEFT,
					1);
			// 文本方向
			combinedRenderer.setYLabels(0);
			// 不显示标尺上面的数字
			combinedRenderer.setXLabels(0);
			// 不显示标尺上面的数字

			// 标尺的tick
			for (Double day : sorted_days) {
				String label;
				// A year with only a quarterly value is labelled with that quarter's date, e.g.
				// 20240331 becomes 2024.03.31; otherwise the label is the year. A quarterly value
				// of zero with no yearly value still gets the year.
				if (values2.get(day) != 0 && values1.get(day) == 0) {
					label = com.wellebex.winner.f10.util.DateUtil
							.toDashedDate(String.valueOf(time.get(day))).replaceAll("-",
							".");
				} else {
					label = String.valueOf(day.intValue());
				}
				combinedRenderer.addXTextLabel(day, label);
			}

			// Cleared before re-adding so ticks from an earlier setData call don't remain.
			combinedRenderer.clearYTextLabels();
			// Left-axis ticks run from yMin in steps of delta, e.g. 0, 20, ..., 100 for 6 ticks
			// over 0 to 100, formatted with no decimals.
			for (int i = 0; i < scale; ++i) {
				double ytick = yMin + i * delta;
				String label = com.wellebex.common.utils.format.BigDecimalFormat
						.formatDecimal(String.valueOf(ytick), 0);
				combinedRenderer.addYTextLabel(ytick, label);
			}

			// Same scheme for the rate axis, placed on scale 1.
			for (int i = 0; i < nylineScale; ++i) {
				double ytick = nylineMin + i * lineDelta;
				String label = com.wellebex.common.utils.format.BigDecimalFormat
						.formatDecimal(String.valueOf(ytick), 0);
				combinedRenderer.addYTextLabel(ytick, label, 1);
			}

			adjustMargins(combinedRenderer);

			if (chartView != null) {
				// postInvalidate lets the redraw be requested from a thread other than the UI
				// thread.
				chartView.postInvalidate();
			}

		}

	}
	/**
	 * Looks up a colour resource through the view's context; calling it before getChartView throws
	 * because chartView is still null.
	 */
	private int resolveColor(int res) {
		return chartView.getContext().getResources().getColor(res);
	}
}
