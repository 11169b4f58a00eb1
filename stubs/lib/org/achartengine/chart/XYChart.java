// Stand-in for the customized achartengine XYChart (not served): maps each series to screen points inside the
// margins, draws grid, axes, text labels, legend and titles, and lets the chart type draw the series.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;

public abstract class XYChart extends AbstractChart {
    protected XYMultipleSeriesDataset mDataset;
    protected XYMultipleSeriesRenderer mRenderer;
    private double minX, maxX;
    private double[] minY, maxY;
    private int left, top, right, bottom;

    protected XYChart() {
    }

    public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() { return mRenderer; }

    public XYMultipleSeriesDataset getDataset() { return mDataset; }

    public abstract String getChartType();

    /** Draws one series from its screen points (x0, y0, x1, y1 ...); yAxisValue is the screen y of the origin. */
    public abstract void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer,
                                    float yAxisValue, int seriesIndex, int startIndex);

    /** Extra room at both ends of the X range, in X units (bars need half a slot). */
    protected double getXPadding() { return 0; }

    private boolean vertical() { return mRenderer.getOrientation() == XYMultipleSeriesRenderer.Orientation.VERTICAL; }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        boolean rotate = vertical();
        if (rotate) {
            canvas.save();
            canvas.rotate(90, x + width / 2f, y + height / 2f);
            int cx = x + width / 2, cy = y + height / 2, w = height;
            height = width;
            width = w;
            x = cx - width / 2;
            y = cy - height / 2;
        }
        int[] m = mRenderer.getMargins();
        if (mRenderer.getMarginsColor() != 0) {
            paint.setColor(mRenderer.getMarginsColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        left = x + m[1];
        top = y + m[0];
        right = x + width - m[3];
        bottom = y + height - m[2];
        int n = mDataset.getSeriesCount();
        String[] titles = new String[n];
        for (int i = 0; i < n; i++) titles[i] = mDataset.getSeriesAt(i).getTitle();
        if (mRenderer.isShowLegend()) {
            int legendSize = getLegendSize(mRenderer, 0, mRenderer.getLegendTextSize());
            DefaultRenderer.LengendTextPosition pos = mRenderer.getLegendTextPosition();
            int size = drawLegend(canvas, mRenderer, titles, left, right, top, 0, legendSize, 0, paint, true);
            if (pos == DefaultRenderer.LengendTextPosition.RIGHT) {
                drawLegend(canvas, mRenderer, titles, left, right, top, 0, legendSize, 0, paint, false);
                right -= size;
            } else if (pos == DefaultRenderer.LengendTextPosition.TOP) {
                drawLegend(canvas, mRenderer, titles, left, right, top, 0, legendSize, 0, paint, false);
                top += size;
            } else {
                bottom -= size;
                drawLegend(canvas, mRenderer, titles, left, right, bottom + (int) mRenderer.getLabelsTextSize() * 2, 0, legendSize, 0, paint, false);
            }
        }
        computeRanges();
        drawGridAndLabels(canvas, paint);
        for (int i = 0; i < n; i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            if (i >= mRenderer.getSeriesRendererCount() || series.getItemCount() == 0) continue;
            SimpleSeriesRenderer r = mRenderer.getSeriesRendererAt(i);
            XYSeriesRenderer sr = r instanceof XYSeriesRenderer ? (XYSeriesRenderer) r : new XYSeriesRenderer();
            if (!(r instanceof XYSeriesRenderer)) sr.setColor(r.getColor());
            int scale = Math.min(series.getScaleNumber(), mRenderer.getScalesCount() - 1);
            List<Float> points = new ArrayList<>();
            for (int k = 0; k < series.getItemCount(); k++) {
                if (isNullValue(series.getY(k))) continue;
                points.add(toScreenX(series.getX(k)));
                points.add(toScreenY(series.getY(k), scale));
            }
            if (points.isEmpty()) continue;
            float yAxisValue = Math.max(top, Math.min(bottom, toScreenY(mRenderer.getYAxisOrigin(scale), scale)));
            paint.setStyle(Paint.Style.FILL);
            drawSeries(canvas, paint, points, sr, yAxisValue, i, 0);
            if (sr.isDisplayChartValues()) drawChartValues(canvas, series, sr, paint, points);
        }
        drawTitle(canvas, x, y, width, height, left, top, right, bottom, (int) mRenderer.getAxisTitleTextSize(), paint,
                mRenderer.getOrientation(), mRenderer.getScalesCount(), true);
        if (rotate) canvas.restore();
    }

    private void computeRanges() {
        int scales = mRenderer.getScalesCount();
        minY = new double[scales];
        maxY = new double[scales];
        double dxMin = Double.MAX_VALUE, dxMax = -Double.MAX_VALUE;
        double[] dyMin = new double[scales], dyMax = new double[scales];
        java.util.Arrays.fill(dyMin, Double.MAX_VALUE);
        java.util.Arrays.fill(dyMax, -Double.MAX_VALUE);
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            XYSeries s = mDataset.getSeriesAt(i);
            if (s.getItemCount() == 0) continue;
            int sc = Math.min(s.getScaleNumber(), scales - 1);
            dxMin = Math.min(dxMin, s.getMinX());
            dxMax = Math.max(dxMax, s.getMaxX());
            dyMin[sc] = Math.min(dyMin[sc], s.getMinY());
            dyMax[sc] = Math.max(dyMax[sc], s.getMaxY());
        }
        minX = Double.isNaN(mRenderer.getXAxisMin()) ? dxMin - getXPadding() : mRenderer.getXAxisMin();
        maxX = Double.isNaN(mRenderer.getXAxisMax()) ? dxMax + getXPadding() : mRenderer.getXAxisMax();
        if (!(maxX > minX)) { minX = (minX == Double.MAX_VALUE ? 0 : minX) - 1; maxX = minX + 2; }
        for (int s = 0; s < scales; s++) {
            minY[s] = Double.isNaN(mRenderer.getYAxisMin(s)) ? Math.min(dyMin[s], mRenderer.getYAxisOrigin(s)) : mRenderer.getYAxisMin(s);
            maxY[s] = Double.isNaN(mRenderer.getYAxisMax(s)) ? dyMax[s] : mRenderer.getYAxisMax(s);
            if (!(maxY[s] > minY[s])) { minY[s] = (minY[s] == Double.MAX_VALUE ? 0 : minY[s]) - 1; maxY[s] = minY[s] + 2; }
        }
    }

    protected float toScreenX(double x) {
        return (float) (left + (x - minX) * (right - left) / (maxX - minX));
    }

    protected float toScreenY(double y, int scale) {
        return (float) (bottom - (y - minY[scale]) * (bottom - top) / (maxY[scale] - minY[scale]));
    }

    /** Plot width a combining chart lends the chart drawing its series; 0 for none. */
    int plotWidth;

    /** Plot width in pixels. */
    protected int getPlotWidth() { return plotWidth > 0 ? plotWidth : right - left; }

    private void drawGridAndLabels(Canvas canvas, Paint paint) {
        paint.setTextSize(mRenderer.getLabelsTextSize());
        paint.setStrokeWidth(mRenderer.getGridLineWidth());
        for (int s = 0; s < mRenderer.getScalesCount(); s++) {
            List<Double> ys = new ArrayList<>(java.util.Arrays.asList(mRenderer.getYTextLabelLocations(s)));
            boolean custom = !ys.isEmpty();
            if (!custom) for (int k = 0; k <= mRenderer.getYLabels() && mRenderer.getYLabels() > 0; k++) ys.add(minY[s] + k * (maxY[s] - minY[s]) / mRenderer.getYLabels());
            boolean atLeft = s == 0;
            for (Double v : ys) {
                float py = toScreenY(v, s);
                if (py < top - 1 || py > bottom + 1) continue;
                if (s == 0 && (mRenderer.isShowGridY() || custom && mRenderer.isShowCustomTextGridY())) {
                    paint.setColor(mRenderer.getGridColor());
                    canvas.drawLine(left, py, right, py, paint);
                }
                String text = custom ? mRenderer.getYTextLabel(v, s) : getLabel(null, Math.round(v * 100) / 100.0);
                paint.setColor(mRenderer.getYLabelsColor(s));
                paint.setTextAlign(mRenderer.getYLabelsAlign(s));
                float tx = atLeft ? left - mRenderer.getYLabelsPadding() : right + mRenderer.getYLabelsPadding();
                drawText(canvas, text, tx, py - mRenderer.getYLabelsVerticalPadding(), paint, 0);
            }
        }
        List<Double> xs = new ArrayList<>(java.util.Arrays.asList(mRenderer.getXTextLabelLocations()));
        boolean custom = !xs.isEmpty();
        if (!custom) for (int k = 0; k <= mRenderer.getXLabels() && mRenderer.getXLabels() > 0; k++) xs.add(minX + k * (maxX - minX) / mRenderer.getXLabels());
        for (Double v : xs) {
            float px = toScreenX(v);
            if (px < left - 1 || px > right + 1) continue;
            if (mRenderer.isShowGridX() || custom && mRenderer.isShowCustomTextGridX()) {
                paint.setColor(mRenderer.getGridColor());
                canvas.drawLine(px, top, px, bottom, paint);
            }
            paint.setColor(mRenderer.getXLabelsColor());
            paint.setTextAlign(mRenderer.getXLabelsAlign());
            String text = custom ? mRenderer.getXTextLabel(v) : getLabel(null, Math.round(v * 100) / 100.0);
            drawText(canvas, text, px, bottom + mRenderer.getLabelsTextSize() * 4 / 3 + mRenderer.getXLabelsPadding(), paint, 0);
        }
        if (mRenderer.isShowAxes()) {
            paint.setStrokeWidth(1);
            paint.setColor(mRenderer.getXAxisColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
            paint.setColor(mRenderer.getYAxisColor());
            canvas.drawLine(left, top, left, bottom, paint);
        }
    }

    private void drawChartValues(Canvas canvas, XYSeries series, XYSeriesRenderer r, Paint paint, List<Float> points) {
        paint.setColor(r.getChartValuesTextColor());
        paint.setTextSize(r.getChartValuesTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        int k = 0;
        for (int i = 0; i < series.getItemCount() && k + 1 < points.size(); i++) {
            if (isNullValue(series.getY(i))) continue;
            drawText(canvas, getLabel(r.getChartValuesFormat(), series.getY(i)), points.get(k), points.get(k + 1) - 3.5f, paint, 0);
            k += 2;
        }
    }

    /** Axis titles and chart title; the F10 charts draw their own. */
    protected void drawTitle(Canvas canvas, int x, int y, int width, int height, int left, int top, int right, int bottom,
                             int titleSize, Paint paint, XYMultipleSeriesRenderer.Orientation orientation, int scales, boolean showTitles) {
        if (!showTitles) return;
        paint.setColor(mRenderer.getLabelsColor());
        paint.setTextSize(mRenderer.getAxisTitleTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        drawText(canvas, mRenderer.getXTitle(), (left + right) / 2f, bottom + mRenderer.getLabelsTextSize() * 2 + titleSize, paint, 0);
        drawText(canvas, mRenderer.getYTitle(), x + titleSize, (top + bottom) / 2f, paint, -90);
        paint.setTextSize(mRenderer.getChartTitleTextSize());
        drawText(canvas, mRenderer.getChartTitle(), x + width / 2f, y + mRenderer.getChartTitleTextSize(), paint, 0);
    }

    /** Draws text turned by extraAngle degrees; on a vertical chart text is turned back upright. */
    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint, float extraAngle) {
        if (text == null || text.isEmpty()) return;
        float angle = extraAngle + (vertical() ? -90 : 0);
        if (angle <= -180) angle += 180;
        if (angle != 0) canvas.rotate(angle, x, y);
        drawString(canvas, text, x, y, paint);
        if (angle != 0) canvas.rotate(-angle, x, y);
    }
}
