// Stand-in for the customized achartengine XYSeries (not served): a titled list of (x, y) points on one Y scale.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final String title;
    private final int scaleNumber;
    private final List<double[]> points = new ArrayList<>();

    public XYSeries(String title) {
        this(title, 0);
    }

    public XYSeries(String title, int scaleNumber) {
        this.title = title;
        this.scaleNumber = scaleNumber;
    }

    public String getTitle() { return title; }

    public int getScaleNumber() { return scaleNumber; }

    /**
     * Adds points in call order, so they stay in that order and points with equal x are kept side
     * by side, unlike achartengine's XYSeries, which keeps its points sorted by x.
     */
    public synchronized void add(double x, double y) { points.add(new double[]{x, y}); }

    public synchronized void clear() { points.clear(); }

    public synchronized int getItemCount() { return points.size(); }

    public synchronized double getX(int i) { return points.get(i)[0]; }

    public synchronized double getY(int i) { return points.get(i)[1]; }

    private double extreme(int axis, boolean max) {
        double v = max ? -Double.MAX_VALUE : Double.MAX_VALUE;
        for (double[] p : points) if (!Double.isNaN(p[axis])) v = max ? Math.max(v, p[axis]) : Math.min(v, p[axis]);
        return v;
    }

    public synchronized double getMinX() { return extreme(0, false); }

    public synchronized double getMaxX() { return extreme(0, true); }

    public synchronized double getMinY() { return extreme(1, false); }

    public synchronized double getMaxY() { return extreme(1, true); }
}
