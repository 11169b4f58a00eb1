// Stand-in for the customized achartengine CombinedXYChart (not served): each XYCombinedChartDef names a chart
// type ("Bar", "Line", "Scatter") and the series it draws; the series share this chart's axes.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

public class CombinedXYChart extends XYChart {
    public static class XYCombinedChartDef {
        private final String type;
        private final int[] seriesIndex;

        public XYCombinedChartDef(String type, int... seriesIndex) {
            this.type = type;
            this.seriesIndex = seriesIndex;
        }

        public String getType() { return type; }

        public int[] getSeriesIndex() { return seriesIndex; }

        int localIndex(int series) {
            for (int i = 0; i < seriesIndex.length; i++) if (seriesIndex[i] == series) return i;
            return -1;
        }
    }

    private final XYCombinedChartDef[] defs;
    private final XYChart[] charts;

    public CombinedXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, XYCombinedChartDef[] types) {
        this(dataset, renderer, types, null);
    }

    public CombinedXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, XYCombinedChartDef[] types,
                           XYChart[] overlappedCharts) {
        super(dataset, renderer);
        defs = types;
        charts = new XYChart[types.length];
        for (int i = 0; i < types.length; i++) {
            if (overlappedCharts != null && i < overlappedCharts.length && overlappedCharts[i] != null) {
                charts[i] = overlappedCharts[i];
                continue;
            }
            XYMultipleSeriesDataset d = new XYMultipleSeriesDataset();
            XYMultipleSeriesRenderer r = new XYMultipleSeriesRenderer(renderer.getScalesCount());
            r.setBarWidth((float) renderer.getBarWidth());
            r.setBarSpacing(renderer.getBarSpacing());
            r.setPointSize(renderer.getPointSize());
            for (int s : types[i].getSeriesIndex()) {
                d.addSeries(dataset.getSeriesAt(s));
                r.addSeriesRenderer(renderer.getSeriesRendererAt(s));
            }
            String t = types[i].getType();
            charts[i] = "Bar".equals(t) ? new BarChart(d, r, BarChart.Type.DEFAULT) : "Scatter".equals(t) ? new ScatterChart(d, r) : new LineChart(d, r);
        }
    }

    @Override
    public String getChartType() { return "Combined"; }

    @Override
    protected double getXPadding() {
        for (XYChart c : charts) if (c instanceof BarChart) return 0.5;
        return 0;
    }

    private int defOf(int seriesIndex) {
        for (int i = 0; i < defs.length; i++) if (defs[i].localIndex(seriesIndex) >= 0) return i;
        return -1;
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int startIndex) {
        int d = defOf(seriesIndex);
        if (d < 0) return;
        XYChart chart = charts[d];
        int local = defs[d].localIndex(seriesIndex);
        XYMultipleSeriesDataset own = chart.getDataset();
        if (own == null || local >= own.getSeriesCount() || local >= chart.getRenderer().getSeriesRendererCount()) return;
        chart.plotWidth = getPlotWidth();
        chart.drawSeries(canvas, paint, points, seriesRenderer, yAxisValue, local, startIndex);
    }

    private XYChart chartOfLegend(int seriesIndex) {
        int d = defOf(seriesIndex);
        return d < 0 ? null : charts[d];
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        XYChart c = chartOfLegend(seriesIndex);
        return c == null ? 10 : c.getLegendShapeWidth(defs[defOf(seriesIndex)].localIndex(seriesIndex));
    }

    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint) {
        XYChart c = chartOfLegend(seriesIndex);
        if (c != null) c.drawLegendShape(canvas, renderer, x, y, defs[defOf(seriesIndex)].localIndex(seriesIndex), paint);
    }
}
