/*
 * Describes one bar of HistogramView: its value kept as text, its labels, its width in pixels and
 * its colors.
 */
package com.wellebex.widget.histogramview;

public class HistogramEntry {
    public String label = "ABC";
    public int strokeWidth = 100;
    public int lineColor = 0xff333333;
    public int topTextColor =  0xff333333;
    /**
     * -1 means no solid color; HistogramView then paints the bar with gradientColors if they are
     * set.
     */
    public int barColor = -1;
    public String topLabel;
    public String value;
    /**
     * HistogramView pairs these with gradient positions {0, 1}, so exactly two colors are
     * expected.
     */
    public int[] gradientColors;

    public HistogramEntry(){

    }
    public HistogramEntry(String topLabel, String value, String label, int barWidth, int lineColor, int topTextColor, int barColor){
        this.topLabel = topLabel;
        this.value = value;
        this.label = label;
        this.strokeWidth = barWidth;
        this.lineColor = lineColor;
        this.barColor = barColor;
        this.topTextColor = topTextColor;
    }

    /**
     * Parses the text on each call; null or non-numeric text yields 0. For example, "12.5" gives
     * 12.5 and "abc" gives 0.
     */
    public double getValue() {
        try {
            return Double.valueOf(this.value);
        } catch (Exception e){
            return 0;
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getBarWidth() {
        return this.strokeWidth;
    }

    public void setBarWidth(int barWidth) {
        this.strokeWidth = barWidth;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    public String getTopLabel() {
        return topLabel;
    }

    public void setTopLabel(String topLabel) {
        this.topLabel = topLabel;
    }
}
