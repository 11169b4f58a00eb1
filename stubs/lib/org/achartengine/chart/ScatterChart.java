// Stand-in for the achartengine ScatterChart (not served): draws each point in its PointStyle.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

public class ScatterChart extends XYChart {
    public ScatterChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    public String getChartType() { return "Scatter"; }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer r, float yAxisValue, int seriesIndex, int startIndex) {
        paint.setColor(r.getColor());
        paint.setStrokeWidth(r.getPointStrokeWidth());
        for (int i = 0; i + 1 < points.size(); i += 2) drawPoint(canvas, r, points.get(i), points.get(i + 1), paint);
    }

    private void drawPoint(Canvas canvas, XYSeriesRenderer r, float x, float y, Paint paint) {
        float s = mRenderer.getPointSize();
        Paint.Style old = paint.getStyle();
        paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
        switch (r.getPointStyle()) {
            case X:
                canvas.drawLine(x - s, y - s, x + s, y + s, paint);
                canvas.drawLine(x + s, y - s, x - s, y + s, paint);
                break;
            case CIRCLE:
                canvas.drawCircle(x, y, s, paint);
                break;
            case SQUARE:
                canvas.drawRect(x - s, y - s, x + s, y + s, paint);
                break;
            case TRIANGLE:
            case DIAMOND:
                Path p = new Path();
                p.moveTo(x, y - s);
                if (r.getPointStyle() == PointStyle.DIAMOND) {
                    p.lineTo(x + s, y);
                    p.lineTo(x, y + s);
                    p.lineTo(x - s, y);
                } else {
                    p.lineTo(x + s, y + s);
                    p.lineTo(x - s, y + s);
                }
                p.close();
                canvas.drawPath(p, paint);
                break;
            default:
                canvas.drawPoint(x, y, paint);
        }
        paint.setStyle(old);
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        // The legend shape here is twice the renderer's point size, unlike achartengine's
        // ScatterChart, which returns a fixed width of 10.
        return (int) (mRenderer.getPointSize() * 2);
    }

    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint) {
        if (renderer instanceof XYSeriesRenderer) drawPoint(canvas, (XYSeriesRenderer) renderer, x + mRenderer.getPointSize(), y, paint);
    }
}
