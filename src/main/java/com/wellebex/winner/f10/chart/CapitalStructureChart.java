/*
 * Draws a company's capital structure as two stacked bar columns per period: assets (non-current,
 * then current) on the left and equity plus liabilities (equity, non-current, current) on the
 * right. getChartView must run before setData, because it creates the dataset, renderer and view
 * that setData fills. setData parses each item into five series, rescales them to a unit such as
 * 10^8 with computeAxisScaleWithUnit, and builds the axis labels. It then styles the renderer and
 * asks the view to redraw. The inner CapitalStructBarChart lays out the two columns, stacks each
 * series on the previous one in pixel space and reorders the legend.
 */
package com.wellebex.winner.f10.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.wellebex.common.utils.g.ViewUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.util.DateUtil;
import com.wellebex.winner.f10.model.CapitalStructureRequest;
import com.wellebex.winner.f10.model.F10Request;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Description：资本结构图
 */
public class CapitalStructureChart extends BaseF10Chart {

	/**
	 * Created lazily in getChartView and reused; getColor2 reads resources through its context, so
	 * it only works once the view exists.
	 */
	private View chartView;
	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;

	private int getColor2(int colorId) {
		return chartView.getContext().getResources().getColor(colorId);
	}

	/**
	 * Builds the dataset, renderer, chart and GraphicalView once and returns the same view on
	 * every later call.
	 */
	@Override
	public View getChartView(Context context) {
		if (chartView == null) {
			dataset = new XYMultipleSeriesDataset();
			renderer = new XYMultipleSeriesRenderer();
			checkSameSeriesCount(dataset, renderer);

			CapitalStructBarChart barChart = new CapitalStructBarChart(dataset, renderer);
			chartView = new GraphicalView(context, barChart);
		}
		return chartView;
	}

	/**
	 * Does nothing unless the error code is 0 and there is at least one item. The five y arrays go
	 * into the dataset in the fixed order non-current assets, current assets, equity, non-current
	 * liabilities, current liabilities, and the drawing code depends on that order.
	 */
	@Override
	public void setData(F10Request request) {
		CapitalStructureRequest req = (CapitalStructureRequest) request;
		if (req.getErrorCode() == 0) {
			CapitalStructureRequest.CapitalStructureItem[] items = req.getItems();
			if (items != null && items.length > 0) {
				int length = items.length;
				Double[] mXValues = new Double[length];// x轴
				String[] previousValues = new String[length];// 原始x轴数值
				Double[] mYValues = new Double[length];// y轴
				Double[] yValues2 = new Double[length];// y轴
				Double[] yValues3 = new Double[length];// y轴
				Double[] yValues4 = new Double[length];// y轴
				Double[] yValues5 = new Double[length];// y轴
				// 设置X轴数据
				List<Double[]> xValues = new ArrayList<Double[]>();
				List<Double[]> yValues = new ArrayList<Double[]>();
				for (int i = 0; i < length; i++) {
					CapitalStructureRequest.CapitalStructureItem item = items[i];
					String dateStr = item.getDataDate();
					// The x position is the year of the item's date, so the bars of one period are
					// centred on its year value.
					mXValues[i] = Double.valueOf(DateUtil.getYear(dateStr));
					previousValues[i] = dateStr;
					mYValues[i] = ParseUtils.parseDouble(item.getCurrAssets(),
							0);// 流动资产
					yValues2[i] = ParseUtils.parseDouble(
							item.getNonCurrAssets(), 0);// 非流动资产
					yValues3[i] = ParseUtils.parseDouble(
							item.getCurrLiabilities(), 0);// 流动负债
					yValues4[i] = ParseUtils.parseDouble(
							item.getNonCurrLiabilities(), 0);// 非流动负债
					yValues5[i] = ParseUtils.parseDouble(
							item.getHolderEquity(), 0);// 股东权益
				}
				// Every series shares the same x array, because all five bars of a period sit at
				// the same year.
				xValues.add(mXValues);
				xValues.add(mXValues);
				xValues.add(mXValues);
				xValues.add(mXValues);
				xValues.add(mXValues);
				// Index 0 and 1 form the assets column; 2, 3 and 4 form the equity-and-liabilities
				// column. computeAxisScaleWithUnit and CapitalStructBarChart rely on this split.
				yValues.add(yValues2);
				yValues.add(mYValues);
				yValues.add(yValues5);
				yValues.add(yValues4);
				yValues.add(yValues3);
				// 计算坐标轴刻度
				double[] arrAxisMaxMinStep = computeAxisScaleWithUnit(yValues, 6, 1);// 根据标准单位计算最大值和步长
				// arrAxisMaxMinStep[3]为换算后的单位
				double sectAxis = (arrAxisMaxMinStep[1] - arrAxisMaxMinStep[0])
						/ (arrAxisMaxMinStep[2] - 1d);

				// x轴两端各留出0.5，以便柱图能完整显示
				double minXValue = mXValues[0] - 0.5;
				// The axis runs from half a unit before the first year to half a unit after the
				// last one, so the outer bars are not clipped. For years 2019..2022 the axis spans
				// 2018.5..2022.5.
				double maxXValue = mXValues[mXValues.length - 1] + 1.0 - 0.5;
				// Indexes 0, 1 and 2 of the scale array hold the axis minimum, maximum and label
				// count; index 3 holds the unit the values were divided by.
				double minYValue = arrAxisMaxMinStep[0];
				double maxYValue = arrAxisMaxMinStep[1];

				String[] labels = new String[]{"", "", "", "", ""};

				// yValues has already been divided by the unit inside computeAxisScaleWithUnit, so
				// the dataset holds rescaled values.
				dataset.clear();
				addDataSeries(dataset, labels, xValues, yValues, 0);

				// The night skin uses darker axis and label colours taken from resources; the
				// other skins use fixed gray and black.
				if (SkinManager.getInstance().isCurrentSkin("night")) {
					setAxesStyle(renderer, "",
							"" + getUnitLabel(arrAxisMaxMinStep[3])
									+ ")", minXValue, maxXValue,
							minYValue, maxYValue, Color.DKGRAY,
							getColor2(R.color.common_666666),
							getColor2(R.color.common_666666),
							getColor2(R.color.common_666666));
				} else {
					setAxesStyle(renderer, "",
							"" + getUnitLabel(arrAxisMaxMinStep[3])
									+ ")", minXValue, maxXValue,
							minYValue, maxYValue, Color.GRAY, Color.BLACK,
							Color.BLACK, Color.BLACK);
				}
				renderer.setShowGrid(true);
				renderer.setShowGridX(false);
				renderer.setShowGridY(false);
				renderer.setGridColor(Color.GRAY);// 设置网格颜色--灰色
				renderer.setShowCustomTextGridX(false);// 是否显示垂直于X轴的网格。
				renderer.setShowCustomTextGridY(true);// 是否显示垂直于Y轴的网格。
				renderer.setGridLineWidth(1.0f);// 设置网格线宽

				int[] order = new int[]{};
				setupBarStyle(renderer, order, ViewUtils.dpToPx(32), 1.0);

				renderer.setLegendTextPosition(DefaultRenderer.LengendTextPosition.RIGHT);
				if (SkinManager.getInstance().isCurrentSkin("night")) {
					renderer.setLegendTextColor(getColor2(R.color.common_999999));
				}
				// Automatic labels are turned off so that only the custom text labels added below
				// appear on either axis.
				renderer.setYLabels(0);
				renderer.setXLabels(0);

				NumberFormat yNumberFormat = NumberFormat.getNumberInstance();
				yNumberFormat.setMaximumFractionDigits(1);
				yNumberFormat.setMinimumFractionDigits(1);

				float yAxisTxtSize = ViewUtils.dpToPx(14);
				// Every series gets 14dp value text, so yAxisTxtSize ends at 14dp; in-bar values
				// are turned off, but the formatter with one decimal place is still set.
				for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
					XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer
							.getSeriesRendererAt(i);
					seriesRenderer.setChartValuesTextSize(ViewUtils.dpToPx(14));
					if (seriesRenderer.getChartValuesTextSize() > yAxisTxtSize) {
						yAxisTxtSize = seriesRenderer.getChartValuesTextSize();
					}
					seriesRenderer.setDisplayChartValues(false);
					seriesRenderer.setChartValuesTextColor(Color.WHITE);
					seriesRenderer.setChartValuesFormat(yNumberFormat);
				}
				Paint yLabelPaint = new Paint();
				yLabelPaint.setTextSize(yAxisTxtSize);
				// The bar width is the measured width of the largest absolute value, formatted
				// with one decimal and followed by ".9", plus 3dp of padding on each side.
				float y_over_size = yLabelPaint.measureText(
						yNumberFormat.format(findMaxAbsValue(yValues)) + ".9")
						+ ViewUtils.dpToPx(3) * 2;
				renderer.setBarWidth(y_over_size);
				for (int i = 0; i < mXValues.length; i++) {
					String iString;
					// When DateUtil.getQuarter returns 3, the label shows only the year with no
					// decimals; otherwise it shows the date joined with an empty separator.
					if (DateUtil.getQuarter(previousValues[i]) == 3) {
						iString = StockFormatter.formatStringDecimalsForced(
								String.valueOf(mXValues[i]), 0);
					} else {
						iString = DateUtil.getDateWithSeparator(
								previousValues[i], "");
					}
					renderer.addXTextLabel(mXValues[i], iString);
				}

				renderer.clearYTextLabels();
				// The labels are evenly spaced from the minimum. For min 0, max 30 and a count of
				// 6, the step is 6 and the labels are 0, 6, 12, 18, 24, 30.
				for (int i = 0; i < arrAxisMaxMinStep[2]; i++) {
					double yValue = arrAxisMaxMinStep[0] + i * sectAxis;
					renderer.addYTextLabel(
							yValue,
							StockFormatter.formatStringDecimalsForced(
									String.valueOf(yValue), 0));
				}

				// The view can be null here only if getChartView has not run yet, and in that case
				// dataset.clear above would already have failed.
				adjustMargins(renderer);
				if (chartView != null) {
					chartView.postInvalidate();
				}
			}
		}
	}

	/**
	 * Changes valueRange in place: its arrays are replaced by copies divided by the chosen unit,
	 * so the caller's list ends up rescaled. An empty or null range returns min and max 0 with the
	 * given count and unit 1.
	 */
	@Override
	protected double[] computeAxisScaleWithUnit(List<Double[]> valueRange,
												int count, long unit) {
		double[] axisMaxMinStep = new double[4];
		if (valueRange == null || valueRange.size() == 0) {
			axisMaxMinStep[2] = count;
			axisMaxMinStep[3] = 1;
			return axisMaxMinStep;
		}
		// v adds up the largest absolute values of the two asset series and w those of the
		// remaining series, so the axis covers the taller of the two stacked columns.
		double v = 0;
		double w = 0;
		double value = 0;
		boolean isAllNegative = true;
		boolean isAllPositive = true;
		int size = valueRange.size();
		for (int i = 0; i < size; i++) {
			Double[] ds = valueRange.get(i);
			double max = -1;
			for (Double d : ds) {
				if (d < 0) {
					isAllPositive = false;
				} else if (d > 0) {
					isAllNegative = false;
				}
				if (Math.abs(d) > max) {
					max = Math.abs(d);
				}
			}
			if (i < 2) {
				v += max;
			} else {
				w += max;
			}
		}

		value = Math.max(v, w);

		// When all values are zero, both flags are still true; this gives priority to positive, so
		// the zero case counts as all positive. Mixed signs leave both flags false.
		if (isAllPositive) {
			isAllNegative = false;
		}
		isAllPositive = isAllNegative ? false : isAllPositive;
		// ******************自动调整单位***********************
		if (unit <= 1 || unit != ((long) Math.pow(10, Math.log10(unit)))) {
			// The unit goes up in powers of 100 based on the decimal magnitude of the larger
			// column. For example, 2.5e9 gives n = 9 and unit 10^8, so the column height becomes
			// 25. A value of 0 makes log10 negative infinity, and the int cast then picks unit 1.
			int n = (int) Math.log10(value);
			if (n < 4) {
				unit = 1;
			} else if (n >= 4 && n < 6) {
				unit = (long) Math.pow(10, 4);
			} else if (n >= 6 && n < 8) {
				unit = (long) Math.pow(10, 6);
			} else if (n >= 8 && n < 10) {
				unit = (long) Math.pow(10, 8);
			} else if (n >= 10 && n < 12) {
				unit = (long) Math.pow(10, 10);
			} else {
				unit = (long) Math.pow(10, 12);
			}
		}
		// The unit is stored so that setData can show it in the y-axis title.
		axisMaxMinStep[3] = unit;
		// ******************调整单位***********************
		if (unit > 1) {
			List<Double[]> temp = new ArrayList<Double[]>();
			for (Double[] d : valueRange) {
				Double[] t = new Double[d.length];
				for (int j = 0; j < t.length; j++) {
					t[j] = d[j] / unit;
				}
				temp.add(t);
			}
			valueRange.clear();
			valueRange.addAll(temp);
		}
		value = value / unit;
		// ******************调整单位***********************

		double[] xstep = super.computeTickSteps(value, count, isAllPositive,
				isAllNegative);
		// Only the entries returned by computeTickSteps are copied, which leaves index 3 holding
		// the unit.
		System.arraycopy(xstep, 0, axisMaxMinStep, 0, xstep.length);

		return axisMaxMinStep;
	}

	/**
	 * The HEAPED bar type, together with the overrides below, draws the two side-by-side stacked
	 * columns.
	 */
	class CapitalStructBarChart extends F10BarChart {

		public CapitalStructBarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
			super(dataset, renderer, Type.HEAPED);
		}

		/**
		 * Requires at least five titles and renderers, because the swaps touch index 4. Items are
		 * drawn top down, right-aligned against right minus the widest item, and the returned
		 * width includes 32 extra pixels.
		 */
		@Override
		protected int drawLegend(Canvas canvas, DefaultRenderer renderer,
								 String[] titles, int left, int right, int y, int padding,
								 int legendSize, int sLength, Paint paint, boolean calculate) {

			float max_width = 0;
			if (renderer.isShowLegend()) {
				paint.setTextSize(renderer.getLegendTextSize());
				int sLegendLength = Math.min(titles.length,
						renderer.getSeriesRendererCount());

				// 交换图例顺序：第0项与第1项、第2项与第4项

				List<SimpleSeriesRenderer> sSeries = new ArrayList<SimpleSeriesRenderer>();
				// After swapping 0<->1 and 2<->4, the legend lists current assets, non-current
				// assets, current liabilities, non-current liabilities and equity.
				sSeries.addAll(Arrays.asList(renderer.getSeriesRenderers()));
				Collections.swap(sSeries, 0, 1);
				Collections.swap(sSeries, 2, 4);

				List<String> sTitles = new ArrayList<String>();
				sTitles.addAll(Arrays.asList(titles));
				Collections.swap(sTitles, 0, 1);
				Collections.swap(sTitles, 2, 4);

				max_width = -1.0f;
				// 先计算legend的item宽度，包括文本宽度
				for (int i = 0; i < sLegendLength; i++) {
					SimpleSeriesRenderer seriesRenderer = sSeries
							.get(i);
					float max_item_width = getLegendShapeWidth(i);
					if (seriesRenderer.isShowLegendItem()) {
						String text = sTitles.get(i);
						// 获取文本的宽度
						float[] text_lengths = new float[text.length()];
						paint.getTextWidths(text, text_lengths);
						float text_item_lengths = 0.0f;
						for (float text_length : text_lengths) {
							text_item_lengths += text_length;
						}
						max_item_width += text_item_lengths + 10.0f;
						if (max_item_width > max_width) {
							max_width = max_item_width;
						}
					}
				}
				// In calculate mode only the width is measured and nothing is drawn.
				if (!calculate) {
					float legendSizeChart = right - max_width;
					float legendY = y + sLength;
					for (int i = 0; i < sLegendLength; i++) {
						SimpleSeriesRenderer seriesRenderer = sSeries
								.get(i);
						float shape_width = getLegendShapeWidth(i);
						if (seriesRenderer.isShowLegendItem()) {
							String text = sTitles.get(i);

							// If the number of titles and renderers differs, the shapes are drawn
							// in light gray instead of the series colour.
							if (titles.length == renderer
									.getSeriesRendererCount()) {
								paint.setColor(seriesRenderer.getColor());
							} else {
								paint.setColor(Color.LTGRAY);
							}
							paint.setTextAlign(Paint.Align.LEFT);

							drawLegendShape(
									canvas,
									seriesRenderer,
									legendSizeChart,
									legendY
											+ ViewUtils.getTextHeight(paint)
											/ 2.0f,
									i, paint);
							float font_hight_offset = ViewUtils
									.getTextAscent(paint);
							int temp_color = paint.getColor();
							// A legend text colour of -1 means unset, so the series colour is
							// kept; the shape colour is put back afterwards.
							if (renderer.getLegendTextColor() != -1)
								paint.setColor(renderer.getLegendTextColor());
							canvas.drawText(text, legendSizeChart
											+ shape_width + 10.0f,
									legendY + font_hight_offset, paint);
							paint.setColor(temp_color);

							legendY += renderer.getLegendTextSize()
									+ getLegendItemVerticalSpace();
						}
					}
				}
				max_width += 32.0f;
			}

			return Math.round(max_width);
		}

		/**
		 * Series must be drawn in index order, because series 1, 3 and 4 read the pixel tops
		 * stored by the series drawn just before them.
		 */
		@Override
		public void drawSeries(Canvas canvas, Paint paint,
							   List<Float> points, XYSeriesRenderer seriesRenderer,
							   float yAxisValue, int seriesIndex, int startIndex) {
			int seriesNr = mDataset.getSeriesCount();
			int length = points.size();
			paint.setColor(seriesRenderer.getColor());
			paint.setStyle(Paint.Style.FILL);
			float halfDiffX = getHalfDiffX(points, length, seriesNr);
			for (int j = 0; j < length; j += 2) {
				float x = points.get(j);
				float y = points.get(j + 1);
				// Series 0 and 2 start from the axis, as the base of each column. The others begin
				// where the previous series ended.
				if (seriesIndex > 0) {
					if (seriesIndex == 2) {
						// 非流动资产0，流动资产1，股东权益2，非流动负债3，流动负债4
						// 如果是股东权益，直接画图
						drawBar(canvas, x, yAxisValue, x, y, halfDiffX,
								seriesNr, seriesIndex, startIndex, j / 2, paint);
					} else {
						float previousValue = getPreviousSeriesPoints().get(j + 1);
						float newPreviousValue = previousValue; // 上一个序列的y坐标
						// The pixel height of this series is added onto the previous top. With the
						// axis at 500, the previous top at 400 and a raw y of 450, the bar runs
						// from 400 to 350.
						float newCurrValue = y + (newPreviousValue - yAxisValue);
						// The stacked top is written back into points, so the next series builds
						// on it.
						points.set(j + 1, newCurrValue);
						// 更新上一个x，y轴坐标
						drawBar(canvas, x, newPreviousValue, x, newCurrValue,
								halfDiffX, seriesNr, seriesIndex, startIndex,
								j / 2, paint);
					}
				} else {
					// 非流动资产
					drawBar(canvas, x, yAxisValue, x, y, halfDiffX, seriesNr,
							seriesIndex, startIndex, j / 2, paint);
				}
			}
			paint.setColor(seriesRenderer.getColor());
			setPreviousSeriesPoints(points);
		}

		/**
		 * The third argument is ignored; the bar runs vertically from the second argument to y.
		 */
		@Override
		protected void drawBar(Canvas canvas, float x, float yAxisValue,
							   float previousY, float y, float halfDiffX, int seriesNr,
							   int seriesIndex, int startIndex, int from, Paint paint) {
			XYSeries series = mDataset.getSeriesAt(seriesIndex);
			int chartScale = series.getScaleNumber();
			final float f = 2.0f;
			// 前两个序列画在x的左侧，其余序列向右偏移一个柱宽
			float newX = (seriesIndex >= 2 ? 1 : 0) * f * halfDiffX
					+ (x - (mDataset.getSeriesCount() > 2 ? f : 1) * halfDiffX);
			// With more than two series, series 0 and 1 cover x-2h..x and series 2 to 4 cover
			// x..x+2h, where h is halfDiffX.
			float previousX = newX + 2 * halfDiffX;
			drawBar(canvas, newX, y, previousX, yAxisValue, chartScale,
					seriesIndex, startIndex, from, paint);
		}

		@Override
		protected void drawSeriesExtra(Canvas canvas, float x, float yAxisValue,
									   float previousX, float previousY, int seriesIndex,
									   int startIndex, int from, Paint paint) {
			Paint tempPaint = new Paint();
			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) getRenderer().getSeriesRendererAt(seriesIndex);
			tempPaint.setColor(seriesRenderer.getChartValuesTextColor());
			tempPaint.setTextSize(seriesRenderer.getChartValuesTextSize());
			tempPaint.setTextAlign(Paint.Align.CENTER);
			tempPaint.setAntiAlias(true);
			double text = getDataset().getSeriesAt(seriesIndex).getY(
					startIndex + from);
			// 如果是Nan值或者null值则不绘制
			if (isNullValue(text)) {
				return;
			}
			// The value label is drawn only when the bar is taller than the text height plus 6dp.
			// It is centred in the bar and shows the rescaled dataset value.
			float line_heigth = Math.abs(previousY - yAxisValue);
			if (line_heigth > ViewUtils.getTextHeight(tempPaint)
					+ ViewUtils.dpToPx(3) * 2) {
				canvas.drawText(getLabel(seriesRenderer.getChartValuesFormat(), text),
						(x + previousX) / 2,
						(yAxisValue + previousY) / 2
								+ ViewUtils.getTextCenterOffset(paint), tempPaint);
			}
		}

	}

}
