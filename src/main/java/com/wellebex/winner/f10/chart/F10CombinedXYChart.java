/*
 * Sets legend spacing and title placement for a combined XY chart used by the F10 charts, on top
 * of the achartengine CombinedXYChart. The two legend-spacing getters return fixed gaps of 10dp
 * between legend rows and 20dp between items, converted to pixels through ViewUtils.dpToPx.
 * drawTitle replaces the base title drawing. It draws nothing unless showTitles is set, and
 * otherwise places the X, Y and chart titles differently for horizontal and vertical orientation.
 * The constructors pass their arguments straight to the base class.
 */
package com.wellebex.winner.f10.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wellebex.common.utils.g.ViewUtils;

import org.achartengine.chart.CombinedXYChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class F10CombinedXYChart extends CombinedXYChart {
    @Override
    public int getLegendItemVerticalSpace() {
        return ViewUtils.dpToPx(10.0F);
    }

    @Override
    public int getLegendItemHorizontalSpace() {
        return ViewUtils.dpToPx(20.0F);
    }

    public F10CombinedXYChart(XYMultipleSeriesDataset dataset,
                              XYMultipleSeriesRenderer renderer, XYCombinedChartDef[] types) {
        super(dataset, renderer, types);
    }

    public F10CombinedXYChart(XYMultipleSeriesDataset dataset,
                              XYMultipleSeriesRenderer renderer, XYCombinedChartDef[] types,
                              XYChart[] overlappedCharts) {
        super(dataset, renderer, types, overlappedCharts);
    }

    @Override
    protected void drawTitle(Canvas canvas, int x, int y, int width,
                             int height, int left, int top, int right, int bottom,
                             int yAxisSize, Paint paint, XYMultipleSeriesRenderer.Orientation orientation,
                             int xAxisSize, boolean showTitles) {
        // The color, text size and alignment set on the shared paint here are still in place when
        // the method returns; nothing restores them.
        if (showTitles) {
            paint.setColor(mRenderer.getLabelsColor());
            float tipSize = mRenderer.getAxisTitleTextSize();
            paint.setTextSize(tipSize);
            paint.setTextAlign(Paint.Align.LEFT);
            if (orientation == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(mRenderer.getXLabelsColor());
                // The X title is right-aligned 10dp in from the right edge, with its baseline at
                // bottom + labels text size - 10dp - axis title size; for example labels 10px,
                // title 12px and 10dp = 20px put it 22px above bottom.
                drawText(canvas, mRenderer.getXTitle(), right - ViewUtils.dpToPx(10.0F),
                        bottom
                                + mRenderer.getLabelsTextSize() - ViewUtils.dpToPx(10.0F)
                                - tipSize, paint, 0);
                // One Y title is drawn per index up to xAxisSize, each in that axis's label color;
                // a left-aligned axis gets its title just right of x, any other alignment puts it
                // flush with x + width, both on baseline y + yAxisSize.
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
                // Because alignment is reset to LEFT, the chart title starts at the horizontal
                // middle of the area rather than being centred on it, one title-size below y.
                drawText(canvas, mRenderer.getChartTitle(), width / 2 + x, y
                        + mRenderer.getChartTitleTextSize(), paint, 0);
            } else if (orientation == XYMultipleSeriesRenderer.Orientation.VERTICAL) {
                paint.setColor(mRenderer.getXLabelsColor());
                // In vertical orientation the X title is rotated by -90 degrees at the horizontal
                // centre near the bottom, shifted by the X labels padding, and keeps the LEFT
                // alignment set above.
                drawText(canvas, mRenderer.getXTitle(), width / 2 + x, y + height
                        - tipSize + mRenderer.getXLabelsPadding(), paint, -90);
                paint.setColor(mRenderer.getYLabelsColor(0));
                paint.setTextAlign(Paint.Align.RIGHT);
                // Only the first Y axis is used here: its label color and the single-axis Y title,
                // right-aligned 10dp from right and placed near top.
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
