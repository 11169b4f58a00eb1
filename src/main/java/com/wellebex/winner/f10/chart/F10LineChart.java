/*
 * Customizes the achartengine line chart used by the F10 screens: legend spacing, legend symbol
 * size and drawing, and title placement. getLegendShapeWidth sizes the legend symbol.
 * drawLegendShape uses that same width for the sample line and to place a second point marker at
 * the line's right end, so the two methods must stay consistent. Legend gaps are fixed at 10dp
 * vertical and 20dp horizontal. drawTitle follows the same layout as the drawTitle of
 * F10CombinedXYChart for horizontal and vertical orientation.
 */
package com.wellebex.winner.f10.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wellebex.common.utils.g.ViewUtils;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class F10LineChart extends LineChart {
    @Override
    public int getLegendItemVerticalSpace() {
        return ViewUtils.dpToPx(10.0F);
    }

    @Override
    public int getLegendItemHorizontalSpace() {
        return ViewUtils.dpToPx(20.0F);
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        // With a points chart present, the width leaves room for two point markers (pointSize * 2
        // each) plus 15dp of line; for example point size 3 and 10dp = 20px give 12 + 20 + 10 =
        // 42px, against 30px without points.
        if (getPointsChart() != null) {
            return (int) (getRenderer().getPointSize() * 2 * 2 + ViewUtils.dpToPx(10.0F) + ViewUtils.dpToPx(5.0F));
        }
        return ViewUtils.dpToPx(10.0F) + ViewUtils.dpToPx(5.0F);
    }

    public F10LineChart(XYMultipleSeriesDataset dataset,
                        XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y,
                                int seriesIndex, Paint paint) {
        // A horizontal sample line the full legend shape width is drawn at the series line width,
        // and then the old stroke width is put back so later drawing on the shared paint is
        // unaffected.
        float shapeWidth = getLegendShapeWidth(seriesIndex);
        float oldW = paint.getStrokeWidth();
        // The cast means every renderer reaching this method must be an XYSeriesRenderer,
        // otherwise a ClassCastException is thrown.
        XYSeriesRenderer r = (XYSeriesRenderer) renderer;
        paint.setStrokeWidth(r.getLineWidth());
        canvas.drawLine(x, y, x + (shapeWidth), y, paint);
        paint.setStrokeWidth(oldW);
        if (isRenderPoints(renderer)) {
            // When points are rendered, markers go at both ends of the line: one at x and one at x
            // + shape width - twice the point chart's legend shape width, which is why
            // getLegendShapeWidth reserves room for two markers.
            int pointSize = getPointsChart().getLegendShapeWidth(seriesIndex);
            paint.setStrokeWidth(r.getPointStrokeWidth());
            getPointsChart().drawLegendShape(canvas, renderer, x, y, seriesIndex, paint);
            getPointsChart().drawLegendShape(canvas, renderer, x + (getLegendShapeWidth(seriesIndex)) - pointSize * 2, y, seriesIndex, paint);
            paint.setStrokeWidth(oldW);
        }
    }

    @Override
    protected void drawTitle(Canvas canvas, int x, int y, int width,
                             int height, int left, int top, int right, int bottom,
                             int yAxisSize, Paint paint, XYMultipleSeriesRenderer.Orientation orientation,
                             int xAxisSize, boolean showTitles) {
        // The paint's color, size and alignment set below are not restored afterwards, so later
        // drawing on this paint must set its own.
        if (showTitles) {
            paint.setColor(mRenderer.getLabelsColor());
            float tipSize = mRenderer.getAxisTitleTextSize();
            paint.setTextSize(tipSize);
            paint.setTextAlign(Paint.Align.LEFT);
            if (orientation == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(mRenderer.getXLabelsColor());
                // The X title is right-aligned 10dp from right, with its baseline at bottom +
                // labels text size - 10dp - axis title size.
                drawText(canvas, mRenderer.getXTitle(), right - ViewUtils.dpToPx(10.0F),
                        bottom
                                + mRenderer.getLabelsTextSize() - ViewUtils.dpToPx(10.0F)
                                - tipSize, paint, 0);
                // This loops up to xAxisSize and draws the Y title for each index on the left or
                // right side, according to that axis's alignment.
                for (int i = 0; i < xAxisSize; i++) {
                    paint.setColor(mRenderer.getYLabelsColor(i));
                    if (mRenderer.getYAxisAlign(i) == Paint.Align.LEFT) {
                        paint.setTextAlign(Paint.Align.LEFT);
                        drawText(canvas, mRenderer.getYTitle(i), x + tipSize, y
                                + yAxisSize, paint, 0);
                    } else {
                        paint.setTextAlign(Paint.Align.RIGHT);
                        drawText(canvas, mRenderer.getYTitle(i), x + width, y
                                + yAxisSize, paint, 0);
                    }
                }
                paint.setTextSize(mRenderer.getChartTitleTextSize());
                paint.setTextAlign(Paint.Align.LEFT);
                drawText(canvas, mRenderer.getChartTitle(), width / 2 + x, y
                        + mRenderer.getChartTitleTextSize(), paint, 0);
            } else if (orientation == XYMultipleSeriesRenderer.Orientation.VERTICAL) {
                paint.setColor(mRenderer.getXLabelsColor());
                // In vertical orientation the X title is rotated -90 degrees at the horizontal
                // centre, the Y title of axis 0 goes near the top right, and the chart title goes
                // at mid-height.
                drawText(canvas, mRenderer.getXTitle(), width / 2 + x, y + height
                        - tipSize + mRenderer.getXLabelsPadding(), paint, -90);
                paint.setColor(mRenderer.getYLabelsColor(0));
                paint.setTextAlign(Paint.Align.RIGHT);
                drawText(canvas, mRenderer.getYTitle(),
                        right - ViewUtils.dpToPx(10.0F), top
                                + mRenderer.getLabelsTextSize() + ViewUtils.dpToPx(10.0F)
                                - tipSize, paint, 0);
                paint.setTextSize(mRenderer.getChartTitleTextSize());
                paint.setTextAlign(Paint.Align.LEFT);
                drawText(canvas, mRenderer.getChartTitle(), x + tipSize, height
                        / 2 + top, paint, 0);
            }
        }
    }
}
