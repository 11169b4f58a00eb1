/*
 * Bar chart base for the F10 charts: it draws square legend shapes, places the axis and chart
 * titles itself, and sets the legend item spacing to 10dp vertically and 20dp horizontally.
 */
package com.wellebex.winner.f10.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wellebex.common.utils.g.ViewUtils;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class F10BarChart extends BarChart{

	/**
	 * Uses the STACKED bar type when no type is given.
	 */
	public F10BarChart(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer, Type.STACKED);
	}
	
	
	public F10BarChart(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer,Type t) {
		super(dataset, renderer, t);
	}

	/**
	 * The shape side is the legend text size minus 10 pixels, the same for every series.
	 */
	@Override
	public int getLegendShapeWidth(int i) {
		return (int) (mRenderer.getLegendTextSize() - 10f);
	}
	
	/**
	 * Draws a filled square centred vertically on y and starting at x, then restores the paint's
	 * previous style.
	 */
	@Override
	public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer,
			float x, float y, int i, Paint paint) {
		float width = getLegendShapeWidth(i);
		float halfShapeWidth = width / 2;
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y - halfShapeWidth, x + width, y + halfShapeWidth, paint);
		paint.setStyle(style);
	}
	
	/**
	 * Draws nothing unless show_extras is true.
	 */
	@Override
	protected void drawTitle(Canvas canvas, int left, int top, int width,
			int height, int labels_half_size, int labels_top, int right,
			int bottom, int labels_bottom, Paint paint, XYMultipleSeriesRenderer.Orientation orientation,
			int y_axis_for_bar, boolean show_extras) {

		if (show_extras) {
			paint.setColor(mRenderer.getLabelsColor());
			float title_txt_size = mRenderer.getAxisTitleTextSize();
			paint.setTextSize(title_txt_size);
			paint.setTextAlign(Paint.Align.LEFT);
			// In the horizontal layout, the x title is right-aligned near the bottom-right corner.
			// Each y title sits at the left or right edge according to that axis's alignment.
			if (orientation == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
				// 绘制x轴标签
				paint.setTextAlign(Paint.Align.RIGHT);
				paint.setColor(mRenderer.getXLabelsColor());
				String http = mRenderer.getXTitle();
				float x_ = right - ViewUtils.dpToPx(10);
				float y_ = bottom + mRenderer.getLabelsTextSize()
						- ViewUtils.dpToPx(10) - title_txt_size;
				drawText(canvas, http, x_, y_, paint, 0);
				// 绘制y轴标签[需要区分左右]
				for (int i = 0; i < y_axis_for_bar; i++) {
					paint.setColor(mRenderer.getYLabelsColor(i));
					if (mRenderer.getYAxisAlign(i) == Paint.Align.LEFT) {
						paint.setTextAlign(Paint.Align.LEFT);
						drawText(canvas, mRenderer.getYTitle(i), left + title_txt_size, top
								+ labels_bottom, paint, 0);
					} else {
						paint.setTextAlign(Paint.Align.RIGHT);
						drawText(canvas, mRenderer.getYTitle(i), left + width, top
								+ labels_bottom, paint, 0);
					}
				}
				// 绘制标题
				paint.setTextSize(mRenderer.getChartTitleTextSize());
				paint.setTextAlign(Paint.Align.LEFT);
				drawText(canvas, mRenderer.getChartTitle(), width / 2 + left,
						top + mRenderer.getChartTitleTextSize(), paint, 0);

			} else if (orientation == XYMultipleSeriesRenderer.Orientation.VERTICAL) {
				// In the vertical layout, the x title is rotated -90 degrees, and the y title is
				// right-aligned near the top-right.
				paint.setColor(mRenderer.getXLabelsColor());
				drawText(canvas, mRenderer.getXTitle(), left + width / 2, top
						+ height - title_txt_size + mRenderer.getXLabelsPadding(), paint, -90);
				paint.setColor(mRenderer.getYLabelsColor(0));
				paint.setTextAlign(Paint.Align.RIGHT);
				float x_ = right - ViewUtils.dpToPx(10);
				float y_ = labels_top + mRenderer.getLabelsTextSize()
						+ ViewUtils.dpToPx(10) - title_txt_size;
				drawText(canvas, mRenderer.getYTitle(), x_, y_, paint, 0);
				
				paint.setTextSize(mRenderer.getChartTitleTextSize());
				paint.setTextAlign(Paint.Align.LEFT);
				drawText(canvas, mRenderer.getChartTitle(), left + title_txt_size , labels_top+height/2,
						paint, 0);
			}
		}
	}

	@Override
	public int getLegendItemVerticalSpace() {
		return ViewUtils.dpToPx(10);
	}

	@Override
	public int getLegendItemHorizontalSpace() {
		return ViewUtils.dpToPx(20);
	}
}
