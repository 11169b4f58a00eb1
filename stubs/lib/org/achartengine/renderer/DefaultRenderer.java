// Stand-in for the customized achartengine DefaultRenderer (not served): series renderers, legend, labels, grid
// (including the custom-text grid lines drawn at the text label positions) and chart title.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    /** Where the legend goes: above, below or right of the plot. */
    public enum LengendTextPosition { TOP, BOTTOM, RIGHT }

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private String chartTitle = "";
    private float chartTitleTextSize = 15;
    private float labelsTextSize = 10;
    private int labelsColor = Color.LTGRAY;
    private float legendTextSize = 12;
    private int legendTextColor = -1;
    private int legendHeight;
    private boolean fitLegend;
    private boolean showLegend = true;
    private LengendTextPosition legendTextPosition = LengendTextPosition.BOTTOM;
    private Paint.Align legendTextAlign = Paint.Align.LEFT;
    private boolean showAxes = true;
    private boolean showGrid, showGridX, showGridY, showCustomTextGridX, showCustomTextGridY;
    private int gridColor = Color.argb(75, 200, 200, 200);
    private float gridLineWidth = 1;
    private int marginsColor = Color.TRANSPARENT;
    private boolean zoomEnabled = true, clickEnabled, inScroll;
    private int[] margins = {20, 30, 10, 20};

    public void addSeriesRenderer(SimpleSeriesRenderer r) { renderers.add(r); }

    public void removeAllRenderers() { renderers.clear(); }

    public SimpleSeriesRenderer getSeriesRendererAt(int i) { return renderers.get(i); }

    public int getSeriesRendererCount() { return renderers.size(); }

    public SimpleSeriesRenderer[] getSeriesRenderers() { return renderers.toArray(new SimpleSeriesRenderer[0]); }

    public void addAllSeriesRender(List<? extends SimpleSeriesRenderer> all) { renderers.addAll(all); }

    public String getChartTitle() { return chartTitle; }

    public void setChartTitle(String t) { chartTitle = t; }

    public float getChartTitleTextSize() { return chartTitleTextSize; }

    public void setChartTitleTextSize(float s) { chartTitleTextSize = s; }

    public float getLabelsTextSize() { return labelsTextSize; }

    public void setLabelsTextSize(float s) { labelsTextSize = s; }

    public int getLabelsColor() { return labelsColor; }

    public void setLabelsColor(int c) { labelsColor = c; }

    public float getLegendTextSize() { return legendTextSize; }

    public void setLegendTextSize(float s) { legendTextSize = s; }

    /** -1 means "the series colour". */
    public int getLegendTextColor() { return legendTextColor; }

    public void setLegendTextColor(int c) { legendTextColor = c; }

    public int getLegendHeight() { return legendHeight; }

    public void setLegendHeight(int h) { legendHeight = h; }

    public boolean isFitLegend() { return fitLegend; }

    public void setFitLegend(boolean f) { fitLegend = f; }

    public boolean isShowLegend() { return showLegend; }

    public void setShowLegend(boolean s) { showLegend = s; }

    public LengendTextPosition getLegendTextPosition() { return legendTextPosition; }

    public void setLegendTextPosition(LengendTextPosition p) { legendTextPosition = p; }

    public Paint.Align getLegendTextAlign() { return legendTextAlign; }

    public void setLegendTextAlign(Paint.Align a) { legendTextAlign = a; }

    public boolean isShowAxes() { return showAxes; }

    public void setShowAxes(boolean s) { showAxes = s; }

    public void setShowGrid(boolean s) { showGrid = s; showGridX = s; showGridY = s; }

    public boolean isShowGridX() { return showGridX; }

    public void setShowGridX(boolean s) { showGridX = s; }

    public boolean isShowGridY() { return showGridY; }

    public void setShowGridY(boolean s) { showGridY = s; }

    public boolean isShowCustomTextGridX() { return showCustomTextGridX; }

    public void setShowCustomTextGridX(boolean s) { showCustomTextGridX = s; }

    public boolean isShowCustomTextGridY() { return showCustomTextGridY; }

    public void setShowCustomTextGridY(boolean s) { showCustomTextGridY = s; }

    public int getGridColor() { return gridColor; }

    public void setGridColor(int c) { gridColor = c; }

    public float getGridLineWidth() { return gridLineWidth; }

    public void setGridLineWidth(float w) { gridLineWidth = w; }

    public int getMarginsColor() { return marginsColor; }

    public void setMarginsColor(int c) { marginsColor = c; }

    public void setZoomEnabled(boolean z) { zoomEnabled = z; }

    public boolean isZoomEnabled() { return zoomEnabled; }

    public void setClickEnabled(boolean c) { clickEnabled = c; }

    public boolean isClickEnabled() { return clickEnabled; }

    public void setInScroll(boolean s) { inScroll = s; }

    public boolean isInScroll() { return inScroll; }

    /** top, left, bottom, right. */
    public int[] getMargins() { return margins; }

    public void setMargins(int[] m) { margins = m; }
}
