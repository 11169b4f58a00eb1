// Stand-in for the customized achartengine BarChart (not served): DEFAULT puts the series' bars side by side,
// STACKED draws them over each other from the origin, HEAPED piles each series on the one before.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends XYChart {
    public enum Type { DEFAULT, STACKED, HEAPED }

    protected Type mType;
    private List<Float> previousSeriesPoints;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        mType = type;
    }

    @Override
    public String getChartType() { return "Bar"; }

    @Override
    protected double getXPadding() { return 0.5; }

    protected List<Float> getPreviousSeriesPoints() { return previousSeriesPoints; }

    protected void setPreviousSeriesPoints(List<Float> points) { previousSeriesPoints = points; }

    /** Half the width of one bar. */
    protected float getHalfDiffX(List<Float> points, int length, int seriesNr) {
        if (mRenderer.getBarWidth() > 0) return (float) mRenderer.getBarWidth() / 2;
        int slots = Math.max(1, length / 2);
        float slot = (float) (getPlotWidth() / (slots + 1.0) / (1 + mRenderer.getBarSpacing()));
        return mType == Type.DEFAULT ? slot / 2 / Math.max(1, seriesNr) : slot / 2;
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int startIndex) {
        int seriesNr = mDataset.getSeriesCount();
        int length = points.size();
        paint.setColor(seriesRenderer.getColor());
        paint.setStyle(Paint.Style.FILL);
        float halfDiffX = getHalfDiffX(points, length, seriesNr);
        List<Float> previous = seriesIndex > 0 ? previousSeriesPoints : null;
        List<Float> tops = new ArrayList<>(points);
        for (int j = 0; j + 1 < length; j += 2) {
            float x = points.get(j), y = points.get(j + 1);
            if (mType == Type.HEAPED && previous != null && j + 1 < previous.size()) {
                float base = previous.get(j + 1);
                y = base + (y - yAxisValue);
                tops.set(j + 1, y);
                drawBar(canvas, x, base, x, y, halfDiffX, seriesNr, seriesIndex, startIndex, j / 2, paint);
            } else {
                drawBar(canvas, x, yAxisValue, x, y, halfDiffX, seriesNr, seriesIndex, startIndex, j / 2, paint);
            }
        }
        previousSeriesPoints = tops;
    }

    /** Places the bar of one point: x is the point, yAxisValue where it starts, y where it ends. */
    protected void drawBar(Canvas canvas, float x, float yAxisValue, float previousY, float y, float halfDiffX,
                           int seriesNr, int seriesIndex, int startIndex, int from, Paint paint) {
        int scale = mDataset.getSeriesAt(seriesIndex).getScaleNumber();
        if (mType == Type.DEFAULT && seriesNr > 1) {
            float start = x - seriesNr * halfDiffX + seriesIndex * 2 * halfDiffX;
            drawBar(canvas, start, y, start + 2 * halfDiffX, yAxisValue, scale, seriesIndex, startIndex, from, paint);
        } else {
            drawBar(canvas, x - halfDiffX, y, x + halfDiffX, yAxisValue, scale, seriesIndex, startIndex, from, paint);
        }
    }

    /** Fills the rectangle (xMin, yMin)-(xMax, yMax) in the series colour, then its extras. */
    protected void drawBar(Canvas canvas, float xMin, float yMin, float xMax, float yMax, int scale,
                           int seriesIndex, int startIndex, int from, Paint paint) {
        SimpleSeriesRenderer r = mRenderer.getSeriesRendererAt(seriesIndex);
        paint.setColor(r.getColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(Math.min(xMin, xMax), Math.min(yMin, yMax), Math.max(xMin, xMax), Math.max(yMin, yMax), paint);
        drawSeriesExtra(canvas, xMin, yMin, xMax, yMax, seriesIndex, startIndex, from, paint);
    }

    /** Anything a chart draws on a finished bar (nothing here). */
    protected void drawSeriesExtra(Canvas canvas, float x, float yAxisValue, float previousX, float previousY,
                                   int seriesIndex, int startIndex, int from, Paint paint) {
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        return 12;
    }

    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint) {
        float half = getLegendShapeWidth(seriesIndex) / 2f;
        canvas.drawRect(x, y - half, x + 2 * half, y + half, paint);
    }
}
