// Stand-in for the customized achartengine XYMultipleSeriesRenderer (not served): axes, scales, text labels,
// bar geometry and orientation of an XY chart. An unset axis bound (NaN) is taken from the data.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    public enum Orientation {
        HORIZONTAL(0), VERTICAL(90);
        private final int angle;

        Orientation(int angle) { this.angle = angle; }

        public int getAngle() { return angle; }
    }

    private final int scales;
    private final double[] minY, maxY, yAxisOrigin;
    private final String[] yTitle;
    private final int[] yLabelsColor;
    private final Paint.Align[] yLabelsAlign, yAxisAlign;
    private final Map<Integer, TreeMap<Double, String>> yTextLabels = new TreeMap<>();
    private final TreeMap<Double, String> xTextLabels = new TreeMap<>();
    private double minX = Double.NaN, maxX = Double.NaN;
    private String xTitle = "";
    private int xLabels = 5, yLabels = 5;
    private int xLabelsColor = Color.LTGRAY, xAxisColor = Color.LTGRAY, yAxisColor = Color.LTGRAY;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private float xLabelsPadding, yLabelsPadding, yLabelsVerticalPadding = 2;
    private float axisTitleTextSize = 12;
    private Orientation orientation = Orientation.HORIZONTAL;
    private double barWidth = -1, barSpacing;
    private float pointSize = 3;
    private boolean showTickMarks = true, panX = true, panY = true;

    public XYMultipleSeriesRenderer() {
        this(1);
    }

    public XYMultipleSeriesRenderer(int scaleNumber) {
        scales = scaleNumber;
        minY = nan(scales);
        maxY = nan(scales);
        yAxisOrigin = new double[scales];
        yTitle = new String[scales];
        Arrays.fill(yTitle, "");
        yLabelsColor = new int[scales];
        Arrays.fill(yLabelsColor, Color.LTGRAY);
        yLabelsAlign = new Paint.Align[scales];
        Arrays.fill(yLabelsAlign, Paint.Align.CENTER);
        yAxisAlign = new Paint.Align[scales];
        Arrays.fill(yAxisAlign, Paint.Align.LEFT);
        for (int i = 0; i < scales; i++) yTextLabels.put(i, new TreeMap<Double, String>());
    }

    private static double[] nan(int n) {
        double[] d = new double[n];
        Arrays.fill(d, Double.NaN);
        return d;
    }

    public int getScalesCount() { return scales; }

    public Orientation getOrientation() { return orientation; }

    public void setOrientation(Orientation o) { orientation = o; }

    public String getXTitle() { return xTitle; }

    public void setXTitle(String t) { xTitle = t; }

    public String getYTitle() { return getYTitle(0); }

    public String getYTitle(int scale) { return yTitle[scale]; }

    public void setYTitle(String t) { setYTitle(t, 0); }

    public void setYTitle(String t, int scale) { yTitle[scale] = t; }

    public float getAxisTitleTextSize() { return axisTitleTextSize; }

    public void setAxisTitleTextSize(float s) { axisTitleTextSize = s; }

    public double getXAxisMin() { return minX; }

    public void setXAxisMin(double v) { minX = v; }

    public double getXAxisMax() { return maxX; }

    public void setXAxisMax(double v) { maxX = v; }

    public double getYAxisMin(int scale) { return minY[scale]; }

    public void setYAxisMin(double v) { setYAxisMin(v, 0); }

    public void setYAxisMin(double v, int scale) { minY[scale] = v; }

    public double getYAxisMax(int scale) { return maxY[scale]; }

    public void setYAxisMax(double v) { setYAxisMax(v, 0); }

    public void setYAxisMax(double v, int scale) { maxY[scale] = v; }

    /** The Y value the bars grow from on the scale. */
    public double getYAxisOrigin(int scale) { return yAxisOrigin[scale]; }

    public void setYAxisOrigin(double v, int scale) { yAxisOrigin[scale] = v; }

    public int getXLabels() { return xLabels; }

    public void setXLabels(int n) { xLabels = n; }

    public int getYLabels() { return yLabels; }

    public void setYLabels(int n) { yLabels = n; }

    public int getXLabelsColor() { return xLabelsColor; }

    public void setXLabelsColor(int c) { xLabelsColor = c; }

    public int getYLabelsColor(int scale) { return yLabelsColor[scale]; }

    public void setYLabelsColor(int scale, int c) { yLabelsColor[scale] = c; }

    public int getXAxisColor() { return xAxisColor; }

    public void setXAxisColor(int c) { xAxisColor = c; }

    public int getYAxisColor() { return yAxisColor; }

    public void setYAxisColor(int c) { yAxisColor = c; }

    public Paint.Align getXLabelsAlign() { return xLabelsAlign; }

    public void setXLabelsAlign(Paint.Align a) { xLabelsAlign = a; }

    public Paint.Align getYLabelsAlign(int scale) { return yLabelsAlign[scale]; }

    public void setYLabelsAlign(Paint.Align a) { setYLabelsAlign(a, 0); }

    public void setYLabelsAlign(Paint.Align a, int scale) { yLabelsAlign[scale] = a; }

    public Paint.Align getYAxisAlign(int scale) { return yAxisAlign[scale]; }

    public void setYAxisAlign(Paint.Align a, int scale) { yAxisAlign[scale] = a; }

    public float getXLabelsPadding() { return xLabelsPadding; }

    public void setXLabelsPadding(float p) { xLabelsPadding = p; }

    public float getYLabelsPadding() { return yLabelsPadding; }

    public void setYLabelsPadding(float p) { yLabelsPadding = p; }

    public float getYLabelsVerticalPadding() { return yLabelsVerticalPadding; }

    public void setYLabelsVerticalPadding(float p) { yLabelsVerticalPadding = p; }

    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }

    public String getXTextLabel(Double x) { return xTextLabels.get(x); }

    public Double[] getXTextLabelLocations() { return xTextLabels.keySet().toArray(new Double[0]); }

    public void clearXTextLabels() { xTextLabels.clear(); }

    public void addYTextLabel(double y, String text) { addYTextLabel(y, text, 0); }

    public void addYTextLabel(double y, String text, int scale) { yTextLabels.get(scale).put(y, text); }

    public String getYTextLabel(Double y, int scale) { return yTextLabels.get(scale).get(y); }

    public Double[] getYTextLabelLocations(int scale) { return yTextLabels.get(scale).keySet().toArray(new Double[0]); }

    public void clearYTextLabels() { for (TreeMap<Double, String> m : yTextLabels.values()) m.clear(); }

    /** Bar width in pixels; negative means "from the spacing of the points". */
    public double getBarWidth() { return barWidth; }

    public void setBarWidth(float w) { barWidth = w; }

    public double getBarSpacing() { return barSpacing; }

    public void setBarSpacing(double s) { barSpacing = s; }

    public float getPointSize() { return pointSize; }

    public void setPointSize(float s) { pointSize = s; }

    public boolean isShowTickMarks() { return showTickMarks; }

    public void setShowTickMarks(boolean s) { showTickMarks = s; }

    public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }

    public boolean isPanXEnabled() { return panX; }

    public boolean isPanYEnabled() { return panY; }
}
