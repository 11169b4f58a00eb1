// Stand-in for the customized achartengine SimpleSeriesRenderer (not served): colour and value-text style of a series.
package org.achartengine.renderer;

import android.graphics.Color;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {
    private int color = Color.BLUE;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;
    private int chartValuesTextColor = Color.BLACK;
    private NumberFormat chartValuesFormat;
    private boolean showLegendItem = true;

    public int getColor() { return color; }

    public void setColor(int c) { color = c; }

    public boolean isDisplayChartValues() { return displayChartValues; }

    public void setDisplayChartValues(boolean d) { displayChartValues = d; }

    public float getChartValuesTextSize() { return chartValuesTextSize; }

    public void setChartValuesTextSize(float s) { chartValuesTextSize = s; }

    public int getChartValuesTextColor() { return chartValuesTextColor; }

    public void setChartValuesTextColor(int c) { chartValuesTextColor = c; }

    public NumberFormat getChartValuesFormat() { return chartValuesFormat; }

    public void setChartValuesFormat(NumberFormat f) { chartValuesFormat = f; }

    public boolean isShowLegendItem() { return showLegendItem; }

    public void setShowLegendItem(boolean s) { showLegendItem = s; }
}
