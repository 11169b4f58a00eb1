// Stand-in for the customized achartengine LineChart (not served): joins the points with a line in the series
// colour and width, and marks them when the series has a point style.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

public class LineChart extends XYChart {
    private final ScatterChart pointsChart;

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
        pointsChart = new ScatterChart(dataset, renderer);
    }

    @Override
    public String getChartType() { return "Line"; }

    public ScatterChart getPointsChart() { return pointsChart; }

    public boolean isRenderPoints(SimpleSeriesRenderer renderer) {
        return renderer instanceof XYSeriesRenderer && ((XYSeriesRenderer) renderer).getPointStyle() != PointStyle.POINT;
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer r, float yAxisValue, int seriesIndex, int startIndex) {
        Paint.Style old = paint.getStyle();
        float oldWidth = paint.getStrokeWidth();
        paint.setColor(r.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r.getLineWidth());
        Path path = new Path();
        for (int i = 0; i + 1 < points.size(); i += 2) {
            if (i == 0) path.moveTo(points.get(0), points.get(1));
            else path.lineTo(points.get(i), points.get(i + 1));
        }
        canvas.drawPath(path, paint);
        paint.setStyle(old);
        paint.setStrokeWidth(oldWidth);
        if (isRenderPoints(r)) pointsChart.drawSeries(canvas, paint, points, r, yAxisValue, seriesIndex, startIndex);
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        return 30;
    }

    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint) {
        canvas.drawLine(x, y, x + getLegendShapeWidth(seriesIndex), y, paint);
        if (isRenderPoints(renderer)) pointsChart.drawLegendShape(canvas, renderer, x + 5, y, seriesIndex, paint);
    }
}
