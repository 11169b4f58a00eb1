/*
 * Builds and fills a stacked bar chart of business income per segment, comparing the previous year
 * with the current one. getChartView must run first: it creates the dataset, renderer and
 * GraphicalView once, returns the same view afterwards, and setData relies on those objects.
 * setData turns each request item into a two-bar series. It calls computeAxisScaleWithUnit to
 * choose a unit and a tick range, which also scales the values in place. It then adds the series
 * and sets up axes, colors and custom labels before asking the view to redraw. The inner chart
 * class measures and draws a wrapping legend above the bars and shifts a margin by the legend's
 * height while the base class draws.
 */
package com.wellebex.winner.f10.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.wellebex.common.utils.g.ViewUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.util.DateUtil;
import com.wellebex.winner.f10.model.F10Request;
import com.wellebex.winner.f10.model.IncomeStructureRequest;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class IncomeStructureChart extends BaseF10Chart {
    /**
     * Created in getChartView and shared with the inner chart; setData clears and refills it.
     */
    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;
    private View chartView;

    /**
     * Reads a color resource through chartView's context, so it throws a NullPointerException if
     * getChartView has not created the view yet.
     */
    private int getColorById(int id) {
        return chartView.getContext().getResources().getColor(id);
    }

    @Override
    public View getChartView(Context context) {
        // Built only once; later calls with another context still return the first view.
        if (chartView == null) {
            dataset = new XYMultipleSeriesDataset();
            renderer = new XYMultipleSeriesRenderer();

            checkSameSeriesCount(dataset, renderer);

            IncomeStruVerticalBarChart chart = new IncomeStruVerticalBarChart(dataset, renderer);
            chartView = new GraphicalView(context, chart);
        }
        return chartView;
    }

    @Override
    public void setData(F10Request data) {
        // The cast requires an IncomeStructureRequest; a non-zero error code or a null or empty
        // item array returns without touching the chart.
        IncomeStructureRequest r = (IncomeStructureRequest) data;
        if (r.getErrorCode() == 0) {
            IncomeStructureRequest.IncomeStructureItem[] items = r.getItems();
            if (items == null || items.length <= 0) {
                return;
            }

            int totalSeries = items.length;
            // This one xValues array is added for every item, so all series share it and it ends
            // up holding the years of the last item; showDate is shared the same way and feeds the
            // X labels.
            Double xValues[] = new Double[2];

            List<Double[]> xValueList = new ArrayList<Double[]>();
            List<Double[]> yValueList = new ArrayList<Double[]>();

            String[] seriesTitles = new String[totalSeries];
            String[] showDate = new String[2];

            Calendar calendar = Calendar.getInstance(Locale.CHINA);

            for (int i = 0; i < totalSeries; i++) {
                IncomeStructureRequest.IncomeStructureItem item = items[i];
                String date = item.getDataDate();

                /* form x values: previous year and current year */
                int year = DateUtil.getYear(date);
                // For a date in year Y the two bars sit at x = Y - 1 and x = Y.
                xValues[0] = (double) (year - 1);
                xValues[1] = (double) year;

                /* form show date: same date one year earlier, and the date itself */
                showDate[1] = date;

                // showDate[0] is the item's date moved back one year through the Calendar, then
                // formatted by DateUtil.formatDate.
                calendar.setTime(DateUtil.parseCompactDate(date));
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
                showDate[0] = DateUtil.formatDate(calendar.getTime(), "");

                /*
                 * form y values; values less than zero are clamped to zero
				 */
                Double[] yValue = new Double[2];
                // ParseUtils.parseDouble is given 0 as its fallback for each income text.
                yValue[0] = ParseUtils.parseDouble(item.getLastBussIncome(), 0d);
                yValue[1] = ParseUtils.parseDouble(item.getBussIncome(), 0d);

                if (yValue[0] < 0) {
                    yValue[0] = 0D;
                }
                if (yValue[1] < 0) {
                    yValue[1] = 0D;
                }

                seriesTitles[i] = item.getBussName();

                xValueList.add(xValues);
                yValueList.add(yValue);
            }

        /* calculate scale */
            double[] minMaxAndCount = computeAxisScaleWithUnit(yValueList, 6, 1);

        /* calculate min, max, around y axis */
            double minY = minMaxAndCount[0];
            double maxY = minMaxAndCount[1];

            double segCount = minMaxAndCount[2];
            // segCount counts tick labels including both ends, so there are segCount - 1 gaps; for
            // example min 0, max 50 and 6 ticks give seg = 10 and labels 0, 10, ..., 50.
            double seg = (maxY - minY) / (segCount - 1);

        /* calculate min, max, around x axis */
            double minX = xValues[0] - 0.5;
            // The X range pads the two bars: for year Y it runs from Y - 1.5 to Y + 0.8.
            double maxX = xValues[xValues.length - 1] + 1.0 - 0.2;

            // Existing series are dropped first, so repeated setData calls replace the chart
            // contents instead of adding to them.
            this.dataset.clear();
            // computeAxisScaleWithUnit has already replaced yValueList with values divided by the
            // chosen unit, so the series are stored in the same unit as the Y labels.
            this.addDataSeries(this.dataset, seriesTitles, xValueList, yValueList, 0);

            if (SkinManager.getInstance().isCurrentSkin("night")) {
                // The Y axis title is built from getUnitLabel for the chosen unit; the night skin
                // only changes the axis and label colors.
                this.setAxesStyle(this.renderer, "", "" + getUnitLabel(minMaxAndCount[3]) + ")", minX, maxX, minY,
                        maxY, Color.DKGRAY, getColorById(R.color.common_666666),
                        getColorById(R.color.common_666666), getColorById(R.color.common_666666));
            } else {
                this.setAxesStyle(this.renderer, "", "" + getUnitLabel(minMaxAndCount[3]) + ")", minX, maxX, minY,
                        maxY, Color.GRAY, Color.BLACK, Color.BLACK, Color.BLACK);
            }

            this.renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.VERTICAL);

            /* bar style */
            this.renderer.setBarWidth(36);
            // Grid drawing is enabled, but the regular X and Y grid lines are turned off and only
            // the custom-text grid on Y is switched on.
            this.renderer.setShowGrid(true);

            this.renderer.setShowGridX(false);
            this.renderer.setShowGridY(false);

            if (SkinManager.getInstance().isCurrentSkin("night")) {
                this.renderer.setGridColor(Color.GRAY);
            } else {
                this.renderer.setGridColor(Color.DKGRAY);
            }

            this.renderer.setShowCustomTextGridX(false);
            this.renderer.setShowCustomTextGridY(true);
            this.renderer.setGridLineWidth(1);

            // Segments 0 to 2 get distinct colors, and every segment from index 3 on shares one
            // fourth color.
            int[] seriesColors = new int[totalSeries];
            for (int i = 0; i < totalSeries; i++) {
                if (i == 0) {
                    seriesColors[i] = 0xFF5BA3ED;
                } else if (i == 1) {
                    seriesColors[i] = 0xFF9761E1;
                } else if (i == 2) {
                    seriesColors[i] = 0xFFFA884B;
                } else if (i >= 3) {
                    seriesColors[i] = 0xFFAFBBC6;
                }


            }
            this.setupBarStyle(this.renderer, seriesColors, ViewUtils.dpToPx(32.0F), 2);

            if (SkinManager.getInstance().isCurrentSkin("night")) {
                this.renderer.setLegendTextColor(getColorById(R.color.common_999999));
            }

            this.renderer.setFitLegend(false);
            this.renderer.setShowLegend(false);
            // Setting the automatic label counts to 0 leaves only the custom text labels added
            // below; the Y text labels are cleared first so ticks from an earlier call go away.
            this.renderer.setYLabels(0);
            this.renderer.setXLabels(0);
            this.renderer.clearYTextLabels();
            // segCount is a double, so the loop runs for each integer index below it, giving one
            // label per tick formatted with no decimals.
            for (int i = 0; i < segCount; i++) {
                double value = minY + i * seg;
                this.renderer.addYTextLabel(value,
                        StockFormatter.formatStringDecimalsForced(String.valueOf(value), 0));
            }

            for (int i = 0; i < xValues.length; i++) {
                // When DateUtil.getQuarter returns 3 for the shown date, the label is just the
                // year number; otherwise it is the date from getDateWithSeparator.
                if (DateUtil.getQuarter(showDate[i]) == 3) {
                    this.renderer.addXTextLabel(xValues[i],
                            StockFormatter.formatStringDecimalsForced(String.valueOf(xValues[i]), 0));
                } else {
                    this.renderer.addXTextLabel(xValues[i], DateUtil.getDateWithSeparator(showDate[i], ""));
                }
            }
            adjustMargins(this.renderer);

            // postInvalidate schedules a redraw and, unlike invalidate, may be called from a
            // thread other than the UI thread.
            if (chartView != null) {
                chartView.postInvalidate();
            }
        }
    }

    /**
     * 计算坐标轴上所显示的值得相关信息包括：最小值，最大值，分段数，单位
     */
    @Override
    protected double[] computeAxisScaleWithUnit(List<Double[]> yVaules, int segCount, long base) {
        // min, max, seg count, unit
        double[] value = new double[4];

        // With no values the result is min 0, max 0, the requested segment count and unit 1.
        if (yVaules == null || yVaules.size() == 0) { // empty
            value[2] = segCount;
            value[3] = 1;
        } else {
            // positiveInfinit stays true only when no value is negative, and negativeInfinit only
            // when no value is positive; both stay true when every value is 0.
            boolean positiveInfinit = true;
            boolean negativeInfinit = true;

            // Absolute values are summed per position across all arrays, which is the height of
            // each stacked bar; every array must be no longer than the first, or the index goes
            // out of range.
            int valueSize = yVaules.get(0).length;
            double sumYValue[] = new double[valueSize];

            for (Double[] vs : yVaules) {
                Double[] tmp = vs;
                for (int i = 0, l = tmp.length; i < l; i++) {
                    double y = tmp[i];
                    if (y < 0) {
                        positiveInfinit = false;
                    } else if (y > 0) {
                        negativeInfinit = false;
                    }
                    sumYValue[i] += Math.abs(y);
                }
            }

            // After sorting, the last entry is the largest stack height, which drives both the
            // unit and the tick steps.
            Arrays.sort(sumYValue);
            double y = sumYValue[sumYValue.length - 1];

            // 统一，不同为 false
            negativeInfinit = positiveInfinit ? false : negativeInfinit;
            // Together with the line above, this leaves at most one flag true, and the all-zero
            // case ends with only positiveInfinit set.
            positiveInfinit = negativeInfinit ? false : positiveInfinit;

            //如果单位是10的幂
            if (base > 1 && base == (long) Math.pow(10, Math.log10(base))) {
                // keep the given unit
            } else {
                // With base 1, as setData passes, the unit comes from the integer part of log10 of
                // the largest stack, in steps of two decades; for example 2,500,000 gives 6 and a
                // unit of 10^6, while a largest stack of 0 gives negative infinity, which casts to
                // the lowest long and selects unit 1.
                long logValue = (long) (Math.log10(y));

                if (logValue < 4) {
                    base = 1;
                } else if (logValue >= 4 && logValue < 6) {
                    base = (long) Math.pow(10, 4);
                } else if (logValue >= 6 && logValue < 8) {
                    base = (long) Math.pow(10, 6);
                } else if (logValue >= 8 && logValue < 10) {
                    base = (long) Math.pow(10, 8);
                } else if (logValue >= 10 && logValue < 12) {
                    base = (long) Math.pow(10, 10);
                } else {
                    base = (long) Math.pow(10, 12);
                }
            }

            value[3] = base;
            // divide by base
            if (base > 1) {
                // The list is refilled with new divided arrays, so the caller's list changes while
                // the original arrays are left as they were; with unit 1 the values are not
                // touched.
                List<Double[]> lowList = new ArrayList<Double[]>();
                for (Double[] vs : yVaules) {
                    int l = vs.length;
                    Double[] tmp = new Double[l];
                    for (int i = 0; i < l; i++) {
                        tmp[i] = vs[i] / base;
                    }

                    lowList.add(tmp);
                }

                yVaules.clear();
                yVaules.addAll(lowList);

            }

            // Ticks are computed on the largest stack in the chosen unit, for example 2.5 for
            // 2,500,000 with unit 10^6, and copied into the leading slots of the result.
            double vs[] = this.computeTickSteps(y / base, segCount, positiveInfinit,
                    negativeInfinit);

            System.arraycopy(vs, 0, value, 0, vs.length);
        }

        return value;
    }

    /**
     * A stacked bar chart that draws its own wrapping legend above the bars before handing the
     * rest of the drawing to the base class.
     */
    class IncomeStruVerticalBarChart extends F10BarChart {

        public IncomeStruVerticalBarChart(XYMultipleSeriesDataset mDataset,
                                          XYMultipleSeriesRenderer mRenderer) {
            // HEAPED stacks the bars at each x position on top of each other, which is why the
            // scale is computed from summed values.
            super(mDataset, mRenderer, BarChart.Type.HEAPED);
        }

        @Override
        public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
            int series = mDataset.getSeriesCount();
            String[] titles = new String[series];
            for (int i = 0; i < series; i++) {
                titles[i] = mDataset.getSeriesAt(i).getTitle();
            }

            // left and bottom come from margin slots 2 and 0, and bottom is passed on as the
            // right-hand limit for legend wrapping.
            int left = x + this.mRenderer.getMargins()[2];
            int bottom = x + width - this.mRenderer.getMargins()[0];
            int legentTextSize = this.getLegendSize(this.mRenderer,
                    height / 5, this.mRenderer.getAxisTitleTextSize());
            // The first call only measures and returns the legend height; the second draws the
            // items at the same positions.
            int emptyHeight = drawMyLegend(canvas, this.getRenderer(), titles, left, bottom, y,
                    width, legentTextSize, paint, true);
            drawMyLegend(canvas, this.getRenderer(), titles, left, bottom, y, width, legentTextSize,
                    paint, false);

		/* reset margin's top value to specific the legend's position */
            int order = this.mRenderer.getMargins()[1];
            // Margin slot 1 is raised by the legend height only for the base draw, so the bars are
            // laid out clear of the legend; putting it back afterwards keeps repeated draws from
            // adding the offset again.
            this.mRenderer.getMargins()[1] += emptyHeight;

            super.draw(canvas, x, y, width, height, paint);

		/* set it back */
            this.mRenderer.getMargins()[1] = order;
        }

        private int drawMyLegend(Canvas canvas, DefaultRenderer mRenderer, String[] titles,
                                 int left, int right, int y, int width, int currentY, Paint paint, boolean readOnly) {
            // A fixed padding that is added to the measured legend height.
            float border = 32;
            int sLength = titles.length;
            float lineTotalWidth = left;
            // Drawing starts at the left limit, with the first baseline currentY below y.
            float lineY = currentY + y;

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(mRenderer.getLegendTextSize());

            float totalLineHeight = 0;
            // Only titles that also have a series renderer are drawn, and if the two counts differ
            // the symbols are drawn in light gray instead of their series colors.
            int length = Math.min(sLength, mRenderer.getSeriesRendererCount());
            for (int i = 0; i < length; i++) {
                SimpleSeriesRenderer r = mRenderer.getSeriesRendererAt(i);
                float shapeWidth = getLegendShapeWidth(i);
                String itemName = titles[i];
                if (sLength == mRenderer.getSeriesRendererCount()) {
                    paint.setColor(r.getColor());
                } else {
                    paint.setColor(Color.LTGRAY);
                }

                /* calculate item name's width */
                float[] widths = new float[itemName.length()];
                paint.getTextWidths(itemName, widths);
                float itemNameWidth = 0;
                for (float w : widths) {
                    itemNameWidth += w;
                }

                // Titles that measure zero width are skipped entirely: no symbol, no text and no
                // horizontal advance.
                if (itemNameWidth > 0.f) {
                    float totalItemWidth = shapeWidth
                            + this.getLegendItemHorizontalSpace() + itemNameWidth;

                    float lineXLocation = lineTotalWidth + totalItemWidth;

                    // Wrapping is checked before drawing, by passing getExceed the point where
                    // this item would end; on a wrap the row moves down by the legend text size
                    // plus the vertical gap, and that step is added to the returned height.
                    if (getExceed(lineXLocation, mRenderer, right, width)) { // 换行
                        lineTotalWidth = left; // reset
                        lineY += mRenderer.getLegendTextSize() + this.getLegendItemVerticalSpace();
                        totalLineHeight += mRenderer.getLegendTextSize()
                                + this.getLegendItemVerticalSpace();
                    }

                /* only draw when not just measuring */
                    if (!readOnly) {
                        float shapeLocationX = lineTotalWidth;
                        float shapeLocationY = lineY - getFontCenterYToBaseLine(paint);
                        drawLegendShape(canvas, r, shapeLocationX, shapeLocationY, i, paint);

                        int oldColor = paint.getColor();
                        // A legend text color other than -1 overrides the series color for the
                        // label only, and the old color is put back afterwards.
                        if (mRenderer.getLegendTextColor() != -1) {
                            paint.setColor(mRenderer.getLegendTextColor());
                        }

                        // The label starts 10px after the symbol, while the advance to the next
                        // item uses the horizontal item gap instead.
                        drawString(canvas, itemName, lineTotalWidth + shapeWidth + 10,
                                lineY, paint);

                        paint.setColor(oldColor);
                    }

                    lineTotalWidth += totalItemWidth;
                }
            }

            // Height = 32 + the wrapped rows + one text line; for example two wraps with 20px
            // legend text and a 20px vertical gap give 32 + 80 + 20 = 132.
            return Math.round(border + totalLineHeight + mRenderer.getLegendTextSize());
        }
    }
}
