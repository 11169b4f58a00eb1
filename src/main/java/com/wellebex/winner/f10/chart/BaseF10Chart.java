/*
 * Supplies shared chart setup for AChartEngine XY charts: it turns parallel x/y arrays into
 * dataset series, styles an XYMultipleSeriesRenderer, and derives Y axis ranges. A subclass
 * usually calls the methods in this order. First computeAxisScale, which rescales the y values in
 * place to a power-of-ten unit and returns min, max, tick count and unit. Then addDataSeries with
 * the rescaled values, then the style and axis setters, and last adjustMargins, once custom text
 * labels exist, because it measures them. The style methods replace the renderer's margins while
 * adjustMargins adds to the current ones, so it has to follow them.
 */
package com.wellebex.winner.f10.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.wellebex.common.utils.g.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class BaseF10Chart implements IChart {

    /**
     * Indexes 0 to 4 match the units 10^4, 10^6, 10^8, 10^10 and 10^12 that
     * computeAxisScaleWithUnit picks and getUnitLabel looks up.
     */
    private String[] unitLabels = new String[]{"万", "百万", "亿", "百亿", "万亿"};

    /**
     * 添加数据
     * @param titles 名称，指明x和y轴系列每个对应的名称
     * @param xValues x轴数据
     * @param yValues y轴数据
     * @param scaleNumber 一般情况下，只有单个Y轴有效，默认为0
     */
    protected void addDataSeries(XYMultipleSeriesDataset dataset,
                                 String[] titles,
                                 List<Double[]> xValues,
                                 List<Double[]> yValues,
                                 int scaleNumber) {
        // Returns without adding anything on a null argument or when the x and y lists differ in
        // size; titles.length still must not exceed the list size, since each title reads its own
        // x and y array by index.
        if (dataset == null || titles == null || xValues == null || yValues == null || xValues.size() != yValues.size()) {
            return;
        }
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            XYSeries series = new XYSeries(titles[i], scaleNumber);
            Double[] xV = xValues.get(i);
            Double[] yV = yValues.get(i);
            // The x array sets the point count, so each y array must be at least as long; a point
            // is skipped when either coordinate is null, so a series can hold fewer points than
            // its arrays.
            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++) {
                if (xV[k] != null && yV[k] != null) {
                    series.add(xV[k], yV[k]);
                }
            }
            // Series are added in title order, so per-series renderers must be added in the same
            // order for colours to match.
            dataset.addSeries(series);
        }
    }

    /**
     * 默认样式
     */
    protected void applyDefaultStyle(XYMultipleSeriesRenderer renderer) {
        // With no colours, existing series renderers are left in place and only the shared layout
        // is set.
        applyBaseStyle(renderer, null, null);
    }

    /**
     * 通用样式
     */
    private void applyBaseStyle(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
        if (renderer == null) {
            return;
        }
        // 坐标轴是否显示
        renderer.setShowAxes(true);
        // 是否可以拖动可移动
        renderer.setInScroll(true);
        // 是否可以缩放
        renderer.setZoomEnabled(false);
        // 是否可以在 X和Y 方向平移。
        renderer.setPanEnabled(false, false);
        // 是否可以点击一个系列。
        renderer.setClickEnabled(false);

        // margins相关
        // 外边距的颜色
        renderer.setMarginsColor(Color.TRANSPARENT);
        // 不显示记号线
        renderer.setShowTickMarks(false);
        // Sizes are converted from dp so the layout scales with screen density; the left margin
        // comes later because it depends on the label text height.
        int marginTop = ViewUtils.dpToPx(15.0f);
        int marginRight = ViewUtils.dpToPx(15.0f);
        int marginBottom = ViewUtils.dpToPx(15.0f);
        // 设置图标题大小
        float chartTitleTextSize = ViewUtils.dpToPx(20.0f);
        // 设置标签文字大小
        float labelsTextSize = ViewUtils.dpToPx(15.0f);
        // 设置图示文字大小
        float legendTextSize = ViewUtils.dpToPx(15.0f);


        // Legends相关
        // fit legend
        renderer.setFitLegend(true);
        // legend 高度
        renderer.setLegendHeight(ViewUtils.dpToPx(20.0f));
        // 设置X轴、Y轴标题文字大小
        renderer.setAxisTitleTextSize(ViewUtils.dpToPx(15.0f));
        // 设置图标题大小
        renderer.setChartTitleTextSize(chartTitleTextSize);
        // 设置legend 文字位置
        renderer.setLegendTextPosition(DefaultRenderer.LengendTextPosition.TOP);
        // 设置legend 对齐方式
        renderer.setLegendTextAlign(Paint.Align.RIGHT);

        // Labels 相关
        // 设置Labels 书写的方向,保持和背景之间有些间隙
        if (renderer.getOrientation() != Orientation.HORIZONTAL) {
            // A negative padding moves the X labels toward the plot when the chart is not
            // horizontal.
            renderer.setXLabelsPadding(-ViewUtils.dpToPx(10.0f));
        }

        // 设置标签文字大小
        renderer.setLabelsTextSize(labelsTextSize);
        // 设置图示文字大小
        renderer.setLegendTextSize(legendTextSize);
        renderer.setLegendTextColor(Color.BLACK);

        // 设置曲线点的大小
        renderer.setPointSize(5);
        renderer.setShowLegend(true);
        // 设置X轴和Y轴的标题文字位置
        if (renderer.getOrientation() == Orientation.HORIZONTAL) {
            renderer.setXLabelsAlign(Paint.Align.CENTER);
            renderer.setYLabelsAlign(Paint.Align.RIGHT);
        } else {
            renderer.setXLabelsAlign(Paint.Align.RIGHT);
            renderer.setYLabelsAlign(Paint.Align.CENTER);
        }
        // Y坐标距离轴的距离
        if (renderer.getOrientation() == Orientation.HORIZONTAL){
            renderer.setYLabelsPadding(ViewUtils.dpToPx(7.5f));
        }
        else {
            renderer.setYLabelsPadding(ViewUtils.dpToPx(15.5f));
        }
        // Y坐标和轴的垂直距离偏移
        Paint labelsPaint = new Paint();
        // The paint takes the labels text size set just above, so the metrics used for padding and
        // margins match the drawn labels.
        labelsPaint.setTextSize(renderer.getLabelsTextSize());
        if (renderer.getOrientation() == Orientation.HORIZONTAL){
            renderer.setYLabelsVerticalPadding(-ViewUtils.getTextCenterOffset(labelsPaint));
        }
        else {
            renderer.setYLabelsVerticalPadding(ViewUtils.getTextCenterOffset(labelsPaint));
        }

        // The left margin leaves room for one line of label text above the 15 dp base; in
        // horizontal mode it also absorbs the vertical label offset set above.
        int marginLeft = (int) (ViewUtils.dpToPx(15.0f) + ViewUtils.getTextAscent(labelsPaint));
        if (renderer.getOrientation() == Orientation.HORIZONTAL){
            marginLeft += renderer.getYLabelsVerticalPadding();
        }
        if (renderer.getOrientation() == Orientation.HORIZONTAL){
            // setMargins takes top, left, bottom, right; each call installs a new array, replacing
            // earlier margins, including any widened by adjustMargins.
            renderer.setMargins(new int[]{marginLeft, marginRight, marginBottom, marginTop});
        }
        else
            renderer.setMargins(new int[]{marginTop + ViewUtils.dpToPx(12.0f), marginLeft, marginRight, marginBottom});

        // 如果没有颜色，直接返回
        if (colors == null) {
            return;
        }

        // 为每个系列设置颜色
        renderer.removeAllRenderers();
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);// 设置点的颜色和曲线的颜色

            r.setLineWidth(1);// 画曲线的粗细，单位为像素
            // When styles is given it must be at least as long as colors.
            if (styles != null) {
                r.setPointStyle(styles[i]);// 画点的风格
            }
            renderer.addSeriesRenderer(r);
        }

    }

    protected void setupBarStyle(XYMultipleSeriesRenderer renderer, int[] colors, float barWidth, double barSpacing) {
        if (renderer == null) {
            return;
        }
        // Base style runs first because it clears and rebuilds the series renderers; bar width and
        // spacing are then set on the same renderer.
        applyBaseStyle(renderer, colors, null);
        // 设置一个条的宽度。 以像素计
        // 设置各条之间的距离,表示为整个条宽的百分比
        renderer.setBarWidth(barWidth);
        renderer.setBarSpacing(barSpacing);
    }

    /**
     * Same per-series renderer rebuild as the tail of applyBaseStyle, without touching the shared
     * layout settings.
     */
    private void addSeriesRenderers(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
        // 如果没有颜色，直接返回
        if (colors == null) {
            return;
        }

        // 为每个系列设置颜色
        renderer.removeAllRenderers();
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);// 设置点的颜色和曲线的颜色

            r.setLineWidth(1);// 画曲线的粗细，单位为像素
            if (styles != null) {
                r.setPointStyle(styles[i]);// 画点的风格
            }
            renderer.addSeriesRenderer(r);
        }

    }

    protected void setupBarStyles(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles, float barWidth, double barSpacing) {
        // Only series renderers and bar geometry are set here; the shared layout from
        // applyBaseStyle stays as it was.
        addSeriesRenderers(renderer, colors, styles);
        renderer.setBarWidth(barWidth);
        renderer.setBarSpacing(barSpacing);
    }

    /**
     * 横纵坐标轴title，范围，颜色
     */
    protected void setAxesStyle(
            XYMultipleSeriesRenderer renderer,
            String xTitle,
            String yTitle,
            double xMin, double xMax,
            double yMin, double yMax,
            int xAxesColor, int yAxesColor,
            int x_LabelsColor,
            int y_LabelsColor) {
        // A null title stops before any setting is made; pass an empty string for no title.
        if (renderer == null || xTitle == null || yTitle == null) {
            return;
        }
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        // With origin 0 the X axis crosses at y = 0; a range starting at 0 puts the origin at the
        // minimum, which decides the branch adjustMargins takes.
        renderer.setYAxisOrigin(0, 0);
        //设置坐标轴颜色
        renderer.setXAxisColor(xAxesColor);
        renderer.setYAxisColor(yAxesColor);

        renderer.setXLabelsColor(x_LabelsColor);
        //Y 默认在第一个坐标轴
        renderer.setYLabelsColor(0, y_LabelsColor);
    }

    /**
     * Adjust margins of renderer Set the margin size according to the wide text
     */
    protected void adjustMargins(XYMultipleSeriesRenderer renderer) {
        // Values are added into the array returned by getMargins and setMargins is not called
        // again; each call adds once more, so run it once after the style methods have reset the
        // margins.
        if (renderer == null || renderer.getScalesCount() < 1) {
            return;
        }

        // Y坐标刻度文字最大宽度
        if (renderer.getOrientation() == Orientation.HORIZONTAL){
            int[] margins = renderer.getMargins();

            // Width of the widest custom Y text label on scale 0.
            float yLableReservedWidth = measureYLabelWidth(renderer, 0);
            // Y左侧刻度文字只计算Y轴，右侧则还要将刻度和Y轴之间的距离算进去
            if (renderer.getYLabelsAlign(0) == Align.RIGHT) {
                // Right-aligned Y labels sit left of the axis, so the left margin grows by the
                // widest label plus its padding.
                margins[1] = (int) (margins[1] + yLableReservedWidth + renderer.getYLabelsPadding());
            }
            if (renderer.getScalesCount() > 1) {
                float secondY_LabelsReservedWidth = measureYLabelWidth(
                        renderer, 1);
                if (renderer.getYLabelsAlign(1) == Align.LEFT){
                    margins[3] = (int) (margins[3] + secondY_LabelsReservedWidth
                            + renderer.getYLabelsPadding());
                }
            }
            // With the origin at the minimum the bottom margin gains 4/3 of the label text size,
            // e.g. 30 px text adds 40 px; at the maximum the top gains that much and the bottom
            // half a line; otherwise only half a line is added at the bottom.
            if (renderer.getYAxisOrigin(0) == renderer
                    .getYAxisMin(0)) {
                margins[2] += renderer
                        .getLabelsTextSize() * 4 / 3;
            } else if (renderer.getYAxisOrigin(0) == renderer
                    .getYAxisMax(0)) {
                margins[0] += renderer
                        .getLabelsTextSize() * 4 / 3;
                margins[2] += renderer.getLabelsTextSize() / 2;
            } else {
                margins[2] += renderer.getLabelsTextSize() / 2;
            }
        }
        else {

            int[] margins = renderer.getMargins();
            // Vertical orientation measures the X text labels instead; the X padding from
            // applyBaseStyle is negative there, so subtracting it widens the margin.
            float xLableReservedWidth = measureXLabelWidth(renderer);
            if (renderer.getXLabelsAlign() == Align.RIGHT) {
                margins[2] = (int) (margins[2] + xLableReservedWidth - renderer.getXLabelsPadding()
                        - ViewUtils.dpToPx(5.5f));
            }

            // Same origin rule as the horizontal branch, applied to the other margin slots.
            if (renderer.getYAxisOrigin(0) == renderer
                    .getYAxisMin(0)) {
                margins[3] += renderer
                        .getLabelsTextSize() * 4 / 3;
            } else if (renderer.getYAxisOrigin(0) == renderer
                    .getYAxisMax(0)) {
                margins[1] += renderer
                        .getLabelsTextSize() * 4 / 3;
                margins[3] += renderer.getLabelsTextSize() / 2;
            } else {
                margins[3] += renderer.getLabelsTextSize() / 2;
            }

        }
    }

    /**
     * 求数组中绝对值最大的数
     *
     * @return 注意如果数組是空，或者所有值都為空，就會返回-1
     */
    protected double findMaxAbsValue(List<Double[]> yValues) {
        // Both start at -1, so with no non-null values the method returns -1, which callers cannot
        // tell from a real value of -1.
        double tempMax = -1;
        double result = -1;
        if (yValues == null || yValues.size() == 0) {
            return result;
        }
        for (Double[] y : yValues) {
            int length = y.length;
            // 计算出这组数中绝对值最大的值
            for (int j = 0; j < length; j++) {
                // Keeps the signed value with the largest magnitude; the strict comparison keeps
                // the first of equal magnitudes, e.g. {3, -7, 7} gives -7.
                if (y[j] != null && Math.abs(y[j]) > tempMax) {
                    tempMax = Math.abs(y[j]);
                    result = y[j];
                }
            }
        }
        return result;
    }

    /**
     * 输入参数是集合List<列表项1,列表项2>
     * 列表项<yValue1, yValue2,yValue3...>
     * 求解 y 的refinedMin,  refinedMax, numericalBase
     */
    protected double[] computeAxisScale(List<Double[]> yValues, int yScorllNum) {
        // A base of 1 is never taken as a preset unit, so the unit is always chosen from the data.
        return computeAxisScaleWithUnit(yValues, yScorllNum, 1);
    }
    protected double[] computeAxisScaleWithUnit(List<Double[]> yValues, int yScorllNum, long numericalBase) {
        // 创建结果数组A:{refinedMin., refinedMax, interval,numericalBase * }
        double[] result = new double[4];
        // 边界条件判断
        if (yValues == null || yValues.size() == 0) {
            // With no data the range is 0 to 0, the tick count is passed through unchanged and the
            // unit is 1.
            result[2] = yScorllNum;
            result[3] = 1;
            return result;
        }

        //第一步：根据数组中绝对值最大的数，确定数组的计数单位numericalBase
        // 计算这一组数据中最大值的绝对值tempMax
        double tempMax = -1;
        // minNegtive stays true only when no value is above zero, maxPositive only when none is
        // below zero.
        boolean minNegtive = true;
        boolean maxPositive = true;
        Iterator<Double[]> iterator = yValues.iterator();
        while (iterator.hasNext()) {
            Double[] y = iterator.next();
            int length = y.length;
            for (int j = 0; j < length; j++) {
                if (y[j] != null) {
                    if (y[j] < 0) {
                        maxPositive = false;
                    } else if (y[j] > 0) {
                        minNegtive = false;
                    }
                    if (Math.abs(y[j]) > tempMax) {
                        tempMax = Math.abs(y[j]);
                    }
                }
            }
        }
        // When every value is zero or null both flags start true; this clears minNegtive, and the
        // zero branch below clears both.
        minNegtive = minNegtive && maxPositive ? false : minNegtive;
        maxPositive = minNegtive && maxPositive ? false : maxPositive;

        // 参数使用的单位： 确定参数的计数单位numericalBase：1/万/亿
        // 从外面传进来的numericalBase如果存在则这裡就直接使用它，不轉化單位，首先去判斷它是不是10的次方
        if (numericalBase <= 1 || numericalBase != (long) Math.pow(10, Math.log10(numericalBase))) {
            // 數組的整數位數
            long ile = (long) Math.log10(tempMax);
            // ile is the digit count minus one; e.g. 35,000,000 has log10 7.54, so ile is 7 and
            // the unit is 10^6. Null-only input leaves tempMax at -1, whose log is NaN and casts
            // to 0, so the unit is 1.
            if (ile < 4) {
                // 參數使用的單位： 個
                numericalBase = 1;
            } else if (ile >= 4 && ile < 6) {
                // 參數使用的單位： 萬
                numericalBase = (long) Math.pow(10, 4);
            } else if (ile >= 6 && ile < 8) {
                // 參數使用的單位： 百萬
                numericalBase = (long) Math.pow(10, 6);
            } else if (ile >= 8 && ile < 10) {
                // 參數使用的單位： 亿
                numericalBase = (long) Math.pow(10, 8);
            } else if (ile >= 10 && ile < 12) {
                // 參數使用的單位： 百億
                numericalBase = (long) Math.pow(10, 10);
            } else {
                // 參數使用的單位： 萬亿
                numericalBase = (long) Math.pow(10, 12);
            }
        }
        // The unit is stored before any division so callers read it from result[3] whichever
        // branch ran.
        result[3] = numericalBase;

        // 第二步：确定好计数单位后，立刻对数组中所有的值求值：除以计数单位，可以得到精简数组的B.
        if (numericalBase > 1) {
            List<Double[]> newDoubleList = new ArrayList<Double[]>();
            for (Double[] data : yValues) {
                int yLength = data.length;
                Double[] tempArr = new Double[yLength];
                for (int k = 0; k < yLength; k++) {
                    if (data[k] != null) {
                        tempArr[k] = data[k] / numericalBase;
                    }
                }
                newDoubleList.add(tempArr);
            }
            // The caller's list is emptied and refilled with the divided arrays, so after this
            // call its values are in units of result[3]; null entries stay null.
            yValues.clear();
            yValues.addAll(newDoubleList);
        }
        //上面的代码，将输入参数“精简化”，转换成一个计数单位数为1的其他值

        // 第三步：求出精简数组 B的绝对值最大值
        // result[3] 是 numericalBase = 1/万/亿/万亿，为了缩小精度，根据它手动得到一个最大值
        double caculatedMax = tempMax;
        // tempMax was taken before division, so dividing by the unit gives the rescaled maximum,
        // e.g. 35,000,000 / 10^6 = 35.
        double candidateMax = caculatedMax / numericalBase;
        double count;
        // When every value is 0 or null, the range becomes symmetric at ±0.5 with count halved by integer
        // division. For example, 6 ticks give a count of 3, which yields 5 ticks.
        if (candidateMax <= 0.0) {
            // 处理容错的情况： avoid exception : if the numerical is empty or all of them are 0 ;
            candidateMax = 0.5;
            count = yScorllNum / 2;
            minNegtive = false;
            maxPositive = false;
        } else {
            // maxPositive fills the exceptMinUseNegtive slot below and minNegtive the
            // exceptMaxUsePositive slot. Example: only positive values, rescaled max 35 and 6
            // ticks give {0, 40, 6, 10^6}; mixed signs give {-40, 40, 11, 10^6}.
            count = yScorllNum;
        }
        // 根据abs(maximum)和count来确定坐标刻度范围(领域)和坐标刻度数。
        double[] param = computeTickSteps(candidateMax, (int) count, maxPositive, minNegtive);

        //根据返回值创建结果，并且返回这个结果
        System.arraycopy(param, 0, result, 0, param.length);

        return result;
    }

    /**
     *
     * @param candidiateMax  [参数1] 筛选后candidiateMax用作后面进行计算.
     * @param count  [参数2] 规定的坐标轴刻度数量（一般是4、6、8）
     * @param exceptMinUseNegtive  [参数3] true 表示 Yα的最小值 如果按照代码计算出来的不是负数 则无效(下面进行判断)，强制为0
     * @param exceptMaxUsePositive  [参数4] true 表示 Yα 的最大值 如果按照代码计算出来的不是正数 则无效(下面进行判断) ，强制为0
     * @return double[3]
     *   [0] 坐标轴最小值
     *   [1] 坐标轴最大值
     *   [2] 坐标轴刻度数量
     */
    protected double[] computeTickSteps(double candidiateMax, int count,	boolean exceptMinUseNegtive, boolean exceptMaxUsePositive) {
        // The range is in the same unit as candidiateMax.
        double[] caculatedTick = new double[3];

        double tickSteps;

        // 情况一：0到1 使用0.5和1作为Y坐标轴的最大值
        if (candidiateMax >= 0 && candidiateMax <= 1) {
            // Up to 1 the top is 0.5 or 1: 0.7 gives ceil(7) = 7, above 5, so 1; 0.3 gives 0.5.
            int quotient1 = (int) Math.ceil(candidiateMax / 0.1);
            tickSteps = quotient1 > 5 ? 1 : 0.5;

            // 情况二： 1到10 使用5和10作为Y坐标轴的最大值
        } else if (candidiateMax > 1 && candidiateMax <= 10) {
            int quotient1 = (int) Math.ceil(candidiateMax / 1);
            // Between 1 and 10: 7 gives 10, 3 gives 5.
            tickSteps = quotient1 > 5 ? 10 : 5;

            // 其他情况
        } else {
            //step1.
            //计算10的整数几次方
            int exponentiation = (int) Math.log10(candidiateMax);
            // power is the largest power of ten not above the value, held as an int.
            int power = (int) Math.pow(10, exponentiation);
            // 恰好是10的整数次方时，降一级
            if (candidiateMax == power) {
                // An exact power is lowered one step so the top still lands above it; e.g. 100
                // gives power 10, multiple 11, top 110.
                power = power / 10;
            }

            //step 2.
            //根据10的i 次方的整数倍得到最大值，如果是50得到0到60，如果是110 得到0到200

            int multiple = (int) (candidiateMax / power) + 1;
            // The top is the next whole multiple of power above the value, so it is strictly
            // greater than the value.
            tickSteps = power * multiple;
        }

        // This flag is checked first: the range lies entirely at or below zero.
        if (exceptMaxUsePositive) {
            // 最大值为0 ， 最小值为负的刻度范围
            caculatedTick[0] = -tickSteps;
            caculatedTick[1] = 0;
            caculatedTick[2] = count;
        } else if (exceptMinUseNegtive) {
            // 最小值为0，最大值为刻度范围
            caculatedTick[0] = 0;
            caculatedTick[1] = tickSteps;
            caculatedTick[2] = count;
        } else {
            //正负都有，按照对称的刻度来
            caculatedTick[0] = -tickSteps;
            caculatedTick[1] = tickSteps;
            // A symmetric range counts ticks on each side and shares the zero tick, so 6 per side
            // gives 11.
            caculatedTick[2] = 2 * count - 1;
        }
        return caculatedTick;
    }

    private float measureYLabelWidth(XYMultipleSeriesRenderer renderer, int i) {
        // Only custom text labels are measured, so this must run after the addYTextLabel calls;
        // with none it returns -1.
        Double[] yLabels = renderer.getYTextLabelLocations(i);
        Paint textPaint = new Paint();
        textPaint.setTextSize(renderer.getLabelsTextSize());
        int length = yLabels.length;
        float maxWidth = -1;
        for (int j = 0; j < length; j++) {
            String labels = renderer.getYTextLabel(yLabels[j], i);
            float yLengrh = textPaint.measureText(labels);
            if (yLengrh > maxWidth) {
                maxWidth = yLengrh;
            }
        }
        return maxWidth;
    }
    private float measureXLabelWidth(XYMultipleSeriesRenderer renderer) {
        // Same measurement as measureYLabelWidth, over the X text labels.
        Double[] yLabels = renderer.getXTextLabelLocations();
        Paint textPaint = new Paint();
        textPaint.setTextSize(renderer.getLabelsTextSize());
        int length = yLabels.length;
        float maxWidth = -1;
        for (int j = 0; j < length; j++) {
            String labels = renderer.getXTextLabel(yLabels[j]).toString();
            float yLengrh = textPaint.measureText(labels);
            if (yLengrh > maxWidth) {
                maxWidth = yLengrh;
            }
        }
        return maxWidth;
    }

    /**
     * 判定dataset和renderer 不为null，有相同的SeriesCount
     */
    protected void checkSameSeriesCount(XYMultipleSeriesDataset dataset,
                                        XYMultipleSeriesRenderer renderer) {
        // Throws instead of returning quietly like the other helpers; with an empty dataset and
        // renderer both counts are 0 and the check passes.
        if (dataset == null
                || renderer == null
                || dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
            throw new IllegalArgumentException("Dataset and renderer should be"
                    + " not null and should have" + " the same number of series");
        }
    }

    /**
     * 该函数的功能是根据传入的参数：单位级别（万/百万...）,返回对应的单位文字，以便在图表中显示；
     * 目前是指定哪些情况返回哪些值，其他情况返回空串
     */
    protected String getUnitLabel(double numericalBase) {

        String resultUnit = "";
        // 計數單位的整數位數
        int exponentiation = (int) Math.log10(numericalBase);

        if (exponentiation == 4)
            resultUnit = unitLabels[0];
        else if (exponentiation == 6)
            resultUnit = unitLabels[1];
        else if (exponentiation == 8)
            resultUnit = unitLabels[2];
        else if (exponentiation == 10)
            resultUnit = unitLabels[3];
        else if (exponentiation == 12)
            resultUnit = unitLabels[4];

        return resultUnit;
    }
}
