// Stand-in for the customized achartengine XYSeriesRenderer (not served): line and point style of an XY series.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private float lineWidth = 1;
    private PointStyle pointStyle = PointStyle.POINT;
    private boolean fillPoints;
    private float pointStrokeWidth = 1;

    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float w) { lineWidth = w; }

    public PointStyle getPointStyle() { return pointStyle; }

    public void setPointStyle(PointStyle s) { pointStyle = s; }

    public boolean isFillPoints() { return fillPoints; }

    public void setFillPoints(boolean f) { fillPoints = f; }

    public float getPointStrokeWidth() { return pointStrokeWidth; }

    public void setPointStrokeWidth(float w) { pointStrokeWidth = w; }
}
