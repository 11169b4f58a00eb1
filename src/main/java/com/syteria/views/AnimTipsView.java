/*
 * Draws one floating text label over a stock chart, placed at the pixel position of a chart value
 * chosen by tipType. setTipData stores the text, candle data, support and resistance levels, the
 * deduction data and its scroll index, then invalidates. onDraw picks offsets, a base height and
 * chartWidth from screen-width buckets, with a separate case for wide screens whose model string
 * contains "SM", and hands them to one of five positioning methods. Each method scales its chosen
 * value between the min and max of its series into pixels and calls drawText. drawText renders a
 * wrapping TextView into a bitmap, and drawTextView paints that bitmap with its right edge at the
 * anchor, either above or below it.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.bean.DeductionBean;
import com.syteria.bean.KdataInfo;
import com.syteria.bean.STipBean;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.DeviceInfo;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;
import com.syteria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimTipsView extends View {
    private DisplayMetrics displayMetrics;
    private Context context;
    private Paint paint;

    /**
     * Price string from setTipData's low argument; drawLevelTip parses it with Float.valueOf when
     * the type is "k" or when the chosen level list is empty.
     */
    private String currentPrice = "";
    private String tipText = "";
    // JB : 推演 ; vol : 量能 ; kdj : kdj ; macd ;k: k线; RESISTANCE :压力; SUPPORT :支撑
    private String tipType = "";
    /**
     * Written by onDraw and again by drawKdjTip; drawTextView compares posX with half of it to
     * choose the right or left background.
     */
    private int chartWidth = 0;

    /**
     * Candles used by the vol, kdj and macd tips and by drawLevelTip; the last element is always
     * the one that gets labelled.
     */
    private List<KdataInfo> kdataList = new ArrayList<>();
    /**
     * Candles in the visible range; only drawKlineTip reads it, for the high/low bounds.
     */
    private List<KdataInfo> rangeList = new ArrayList<>();
    private List<STipBean> resistanceList = new ArrayList<>();
    private List<STipBean> supportList = new ArrayList<>();

    /**
     * Supplies the deduction series, its layout config and the label strings for the "JB" tip.
     */
    private DeductionBean deductionBean;
    /**
     * Read once during construction and never updated, so it reflects the screen width at that
     * moment.
     */
    private int screenWidth = 0;
    /**
     * Position in kconfig's k_step list and in deductionBean's data list; both lookups use the
     * same index.
     */
    private int index = 0;
    /**
     * Caps the TextView width in drawText; it stays 0 until onDraw has matched a bucket.
     */
    private int maxTextWidth = 0;

    public AnimTipsView(Context context) {
        super(context);
    }

    /**
     * Layout-inflated constructor; it is the only one that prepares the display state and the
     * paint.
     */
    public AnimTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before initDisplay, which uses it to look up the window service and the
        // screen width.
        this.context = context;
        initDisplay();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void initDisplay() {
        this.displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * @param data：文字内容
     * @param kdata：k线历史数据
     * @param low：k线当前最低价格
     * @param s_line：支撑线
     * @param r_line：压力线
     * @param kdatas：k线显示范围内数据
     * @param deductionBean：推演数据
     * @param index：推演滚动到的点位
     * @param type：提示类型
     */
    public void setTipData(String data, List<KdataInfo> kdata, String low,
                           List<STipBean> s_line, List<STipBean> r_line, List<KdataInfo> kdatas,
                           DeductionBean deductionBean, int index, String type) {
        // Keeps the caller's list references as they are, with no copy, so later changes the
        // caller makes to them show up on the next draw.
        tipText = data;
        kdataList = kdata;
        currentPrice = low;
        tipType = type;
        supportList = s_line;
        resistanceList = r_line;
        this.deductionBean = deductionBean;
        this.index = index;
        rangeList = kdatas;
        // Schedules onDraw, which does all the position math; nothing is computed here.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These stay 0 when the screen is narrower than 480, and chartWidth then keeps its
        // previous value.
        int height = 0;
        int offY = 0;
        int offX = 0;
        // Samsung-style models with 1440+ widths get their own offsets; other 1440+ screens fall
        // to the final else with a 100px margin instead of 115.
        if (screenWidth >= 1440 && DeviceInfo.getModel().contains("SM")) {
            // 坐标
            offX = 50;
            offY = 130;
            height = 810;
            // 图表宽度
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 115)
                    / 10 * 9;
            // 悬浮文字最大宽度
            maxTextWidth = 1200;
        } else if (screenWidth < 1440) {
            // Example: a 1080 screen gives chartWidth (1080 - 90) / 10 * 9 = 99 * 9 = 891; integer
            // division drops the remainder before multiplying.
            if (screenWidth >= 1080) {
                height = 600;
                offY = 86;
                offX = 30;
                chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 90)
                        / 10 * 9;
                maxTextWidth = 900;
            } else if (screenWidth >= 720) {
                height = 390;
                offY = 50;
                offX = 5;
                chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 50)
                        / 10 * 9;
                maxTextWidth = 700;
            } else if (screenWidth >= 480) {
                height = 270;
                offY = 30;
                offX = -10;
                chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 40)
                        / 10 * 9;
                maxTextWidth = 500;
            }
        } else {
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 100)
                    / 10 * 9;
            maxTextWidth = 1200;
            height = 810;
            offY = 130;
            offX = 50;
        }
        // A null text draws nothing. The type is compared with equals, so it has to be set before
        // the first draw.
        if (tipText != null) {
            if (tipType.equals("JB")) {
                drawKlineTip(canvas, offY, offX, chartWidth, height);
            } else if (tipType.equals("vol")) {
                drawVolTip(canvas, height);
            } else if (tipType.equals("kdj")) {
                drawKdjTip(canvas, height);
            } else if (tipType.equals("macd")) {
                drawMacdTip(canvas, height);
            } else if (kdataList.size() > 0) {
                drawLevelTip(canvas, offY, offX, chartWidth, height);
            }
        }
    }

    /**
     * Puts the label on the last MACD bar, measuring up or down from the baseline refY according
     * to the bar's sign, and shifts it down by the base height.
     */
    private void drawMacdTip(Canvas canvas, int height) {
        float baseRectW;
        float alpha;
        float baseRectHeightTop;
        float baseRectHeightBottom;
        float posX = 0;
        float posY = 0;

        // Divides chartWidth among n bars, each followed by a 2px gap.
        baseRectW = (((float) chartWidth) - 2 * kdataList.size())
                / kdataList.size();
        alpha = 2;
        // 坐标
        int refY = 0;
        int topHeight = 0;
        if (screenWidth >= 1440 && DeviceInfo.getModel().contains("SM")) {
            // 坐标
            refY = 222;
            // 基数
            topHeight = 74;
        } else if (screenWidth >= 1440) {
            // 坐标
            refY = 205;
            // 基数
            topHeight = 82;
        } else if (screenWidth >= 1080) {
            // 坐标
            refY = 145;
            // 基数
            topHeight = 56;
        } else if (screenWidth >= 720) {
            // 坐标
            refY = 113;
            // 基数
            topHeight = 36;
        } else if (screenWidth >= 480) {
            // 坐标
            refY = 60;
            // 基数
            topHeight = 20;
        }
        // Caps bars at 15px and spreads the leftover width into the gap. Example: chartWidth 891
        // and 30 bars give (891 - 60) / 30 = 27.7, so the bar becomes 15 and the gap (891 - 450) /
        // 30 = 14.7.
        if (baseRectW > 15) {
            baseRectW = 15;
            alpha = ((float) (chartWidth - 15 * kdataList.size()))
                    / kdataList.size();
        }
        // The max helper never returns less than 0, while the min helper returns the real minimum,
        // so the bottom scale is negative whenever a bar is negative.
        float macdMax = getMaxMacd(kdataList);
        float macdMin = getMinMacd(kdataList);
        // 最大值基于坐标之上的像素点
        baseRectHeightTop = 2 * topHeight / macdMax;
        // 最大值基于坐标之下的像素点
        baseRectHeightBottom = 2 * topHeight / macdMin;
        // A negative bar times the negative bottom scale gives a positive product, so the label
        // moves below refY. Example: topHeight 56, min -0.5 gives scale -224, and a value of -0.25
        // gives 145 + 56 = 201.
        if (NumberUtils.toDouble(kdataList.get(kdataList.size() - 1).getMacd(), 0.0) > 0) {
            posX = (baseRectW + alpha) * (kdataList.size() - 1);
            posY = (refY - NumberUtils.toFloat(kdataList
                    .get(kdataList.size() - 1).getMacd(), 0f)
                    * baseRectHeightTop);
        } else {
            posX = (baseRectW + alpha) * (kdataList.size() - 1);
            posY = (refY + NumberUtils.toFloat(kdataList
                    .get(kdataList.size() - 1).getMacd(), 0f)
                    * baseRectHeightBottom);
        }
        // Adds the base height to move from the MACD panel's local coordinates into this view's
        // coordinates.
        drawText(canvas, posX, posY + height, 12, tipText, "bottom");

    }

    /**
     * Puts the label on the last K value, with the K range spread over 3 * topHeight pixels and
     * the last point at the right edge of the chart.
     */
    private void drawKdjTip(Canvas canvas, int height) {
        int topHeight = 0;
        float maxK;
        float baseRectHeightScale;
        float minK;
        float posY = 0;
        float posX = 0;
        // Recomputes the chartWidth field on its own, so the 1440+ non-"SM" case uses the same
        // 100px margin as onDraw.
        if (screenWidth >= 1440 && DeviceInfo.getModel().contains("SM")) {
            // 基数
            topHeight = 74;
            // 图表宽度
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 115)
                    / 10 * 9;
        } else if (screenWidth >= 1440) {
            // 基数
            topHeight = 82;
            // 图表宽度
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 100)
                    / 10 * 9;
        } else if (screenWidth >= 1080) {
            // 基数
            topHeight = 56;
            // 图表宽度
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 90)
                    / 10 * 9;
        } else if (screenWidth >= 720) {
            // 基数
            topHeight = 36;
            // 图表宽度
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 50)
                    / 10 * 9;
        } else if (screenWidth >= 480) {
            // 基数
            topHeight = 20;
            // 图表宽度
            chartWidth = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 40)
                    / 10 * 9;
        }

        // The scale maps maxK - minK onto 3 * topHeight pixels; when all K values are equal the
        // denominator is zero.
        maxK = getMaxK(kdataList);
        minK = getMinK(kdataList);
        // 首先计算每个像素点对应数值
        baseRectHeightScale = 3 * topHeight / (maxK - minK);
        // Horizontal spacing between points, taken as chartWidth divided by n - 1 so that the
        // first and last points sit on the chart edges.
        float k_step_pos = NumberUtils.toFloat(Double.valueOf(StringUtils.divideToDouble(
                chartWidth, kdataList.size() - 1, 4)), 0f);
        // Works out to about chartWidth, minus 5px.
        posX = (kdataList.size() - 1)
                * k_step_pos - 5;
        // Example: topHeight 56 and height 600 put K = minK at 280 - 56 + 28 + 600 = 852 and K =
        // maxK at 852 - 168 = 684. topHeight / 2 uses integer division.
        posY = topHeight * 5
                - (Float.valueOf(kdataList.get(kdataList.size() - 1).getK()) - minK)
                * baseRectHeightScale - topHeight + topHeight / 2 + height;
        // 动态标记
        drawText(canvas, posX, posY, 12, tipText, "bottom");

    }

    /**
     * Puts the label on top of the last volume bar, where the largest volume fills 4 * topHeight
     * of a panel whose floor is at 5 * topHeight.
     */
    private void drawVolTip(Canvas canvas, int height) {
        float baseRectW;
        float alpha;
        float baseRectHeightBottom;
        float posX = 0;
        float posY = 0;
        // 基数
        int topHeight = 0;
        if (screenWidth >= 1440 && DeviceInfo.getModel().contains("SM")) {
            // 基数
            topHeight = 73;
        } else if (screenWidth >= 1440) {
            // 基数
            topHeight = 81;
        } else if (screenWidth >= 1080) {
            // 基数
            topHeight = 56;
        } else if (screenWidth >= 720) {
            // 基数
            topHeight = 36;
        } else if (screenWidth >= 480) {
            // 基数
            topHeight = 20;
        }

        // Same bar and gap sizing as drawMacdTip, with a 15px cap.
        baseRectW = (((float) chartWidth) - 2 * kdataList.size())
                / kdataList.size();
        alpha = 2;
        if (baseRectW > 15) {
            baseRectW = 15;
            alpha = ((float) (chartWidth - 15 * kdataList.size()))
                    / kdataList.size();
        }
        // Floor of 0, so a list with no positive volume makes the scale divide by zero.
        float volMax = getMaxVol(kdataList);

        // 最大值基于坐标之上的像素点
        baseRectHeightBottom = 4 * topHeight / volMax;
        // x of the last bar's left edge: (bar + gap) times the number of bars before it.
        posX = (baseRectW + alpha) * (kdataList.size() - 1);
        // The product is cast to int, which drops any fraction. Example: topHeight 56 with the
        // last volume equal to the max gives 280 - 224 = 56, and zero volume gives 280.
        posY = topHeight * 5
                - (int) (NumberUtils.toDouble(kdataList
                .get(kdataList.size() - 1).getVol(), 0.0) * baseRectHeightBottom);
        // Shifts into the volume panel below the main chart.
        posY += height;
        // 动态标记
        drawText(canvas, posX, posY, 12, tipText, "bottom");
    }

    /**
     * Labels the deduction point chosen by index. The deduction takes the right third of the
     * chart, and the vertical scale covers the visible candles, the deduction series and both
     * support and resistance lines.
     */
    private void drawKlineTip(Canvas canvas, int offY, int offX,
                              int chartWidth2, int height) {
        float max_low;
        float minV;
        float maxK;
        float baseRectHeightScale;
        float minLineV;
        float max_k;
        float min_low;
        float min_k;
        float maxL;
        float posY;
        float posX;
        List<String> k_step;
        int step;
        // Deduction values as strings; each is parsed with Float.valueOf, so a non-numeric entry
        // throws NumberFormatException.
        List<String> kdatas = deductionBean.getKdata();
        //推演图排布数据
        DeductionBean.Kconfig kconfig = deductionBean.getKconfig();
        // 支撑压力区间
        List<String> s_area; // 没用到
        List<String> s_line = kconfig.getS_line();
        List<String> r_area; // 没用到
        List<String> r_line = kconfig.getR_line();
        s_area = kconfig.getS_area();
        r_area = kconfig.getR_area();
        // Takes the widest bounds from candles and deduction values. Each negated comparison below
        // also replaces a NaN bound.
        maxL = getMaxHigh(rangeList);
        min_low = getMinLow(rangeList);
        max_k = getMaxValue(kdatas);
        minV = getMinValue(kdatas);
        // 找出图表最大最小值
        if (!(maxL >= max_k)) {
            maxL = max_k;
        }
        if (!(min_low <= minV)) {
            min_low = minV;
        }
        // 判断s_lineV
        if (s_line != null && s_line.size() > 0) {
            // Widens the bounds so the support lines fit on the chart.
            maxK = getMaxValue(s_line);
            minLineV = getMinValue(s_line);
            if (!(maxL > maxK)) {
                maxL = maxK;
            }
            if (!(min_low < minLineV)) {
                min_low = minLineV;
            }
        }
        if (r_line != null && r_line.size() > 0) {
            max_low = getMaxValue(r_line);
            min_k = getMinValue(r_line);
            if (!(maxL > max_low)) {
                maxL = max_low;
            }
            if (!(min_low < min_k)) {
                min_low = min_k;
            }
        }
        // 计算每个像素点对应数值
        baseRectHeightScale = 3 * offY / (maxL - min_low);
        // Entries are one-based point numbers; index picks the entry for the current scroll
        // position.
        k_step = kconfig.getK_step();
        // Converts to a zero-based index into kdatas; the same number selects the value for posY.
        step = Integer.valueOf(k_step.get(index))
                - 1;
        // 推演区占图表宽度的后三分之一
        int stepWidth = chartWidth2 / 6;
        // Integer spacing. Example: chartWidth2 891 gives stepWidth 148, a deduction area of 296px
        // starting at x = 592, and with 9 values a step of 296 / 8 = 37.
        int k_step_pos = stepWidth * 2 / (kdatas.size() - 1);
        // Continuing the example, step 8 gives posX = 296 + 592 = 888.
        posX = (step) * (k_step_pos) + stepWidth * 4;
        // 3 * offY pixels span min_low to maxL. Example: offY 86 and offX 30 put the minimum at
        // 430 - 10 - 30 = 390 and the maximum at 390 - 258 = 132.
        posY = offY * 5 - 10
                - (Float.valueOf(kdatas.get(Integer.valueOf(k_step.get(index)) - 1)) - min_low)
                * baseRectHeightScale - offX;
        // 动态标记
        drawText(canvas, posX, posY, 12, deductionBean.getData().get(index), "top");
    }

    /**
     * Labels a price level at the chart's right edge (x = chartWidth2): the current price for "k",
     * the last resistance price, or the last support price. Any other type leaves posY at 0.
     */
    private void drawLevelTip(Canvas canvas, int offY, int offX,
                              int chartWidth2, int height) {
        // Bounds start from all candles and are then widened to fit both sets of levels.
        float maxL = getMaxHigh(kdataList);
        float min_low = getMinLow(kdataList);
        float maxk, mink;
        // An empty list is skipped, since both price helpers return 0 for it.
        if (supportList != null && supportList.size() > 0) {
            maxk = getMaxPrice(supportList);
            mink = getMinPrice(supportList);
            if (!(maxL > maxk)) {
                maxL = maxk;
            }
            if (!(min_low < mink)) {
                min_low = mink;
            }
        }
        if (resistanceList != null && resistanceList.size() > 0) {
            maxk = getMaxPrice(resistanceList);
            mink = getMinPrice(resistanceList);
            if (!(maxL > maxk)) {
                maxL = maxk;
            }
            if (!(min_low < mink)) {
                min_low = mink;
            }
        }
        // 3 * offY is an int divided by a float, so the result keeps its fraction; equal bounds
        // make the denominator zero.
        float baseRectHeightScale = 3 * offY / (maxL - min_low);
        float posY = 0;
        // The whole expression is truncated to int, unlike the other two branches.
        if (tipType.equals("k")) {
            posY = (int) (offY * 5
                    - baseRectHeightScale * (Float
                    .valueOf(currentPrice) - min_low)) - offX;
        } else if (tipType.equals("RESISTANCE")) {
            // With no resistance levels, the label falls back to the current price.
            if (resistanceList.size() == 0) {
                posY = (offY * 5 - (baseRectHeightScale)
                        * (Float.valueOf(currentPrice) - min_low) - offX);
            } else {
                posY = (offY * 5 - (baseRectHeightScale)
                        * (Float.valueOf(resistanceList.get(
                                resistanceList.size() - 1).getPRICE()) - min_low) - offX);
            }
        } else if (tipType.equals("SUPPORT")) {
            // With no support levels, the label falls back to the current price; otherwise it uses
            // the last level in the list.
            if (supportList.size() == 0) {
                posY = (offY * 5 - (baseRectHeightScale)
                        * (Float.valueOf(currentPrice) - min_low) - offX);
            } else {
                posY = offY * 5
                        - (baseRectHeightScale)
                        * (Float.valueOf(supportList.get(
                                supportList.size() - 1).getPRICE()) - min_low) - offX;
            }
        }
        // 动态标记
        drawText(canvas, chartWidth2, posY, 12, tipText, "top");
    }

    /**
     * Reports pixel sizes from the width buckets: the width repeats the chartWidth formula and the
     * height is a fixed value per bucket. Below 480 the width is 0 and the size from the incoming
     * height spec is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (screenWidth >= 1440 && DeviceInfo.getModel().contains("SM")) {
            heightMeasureSpec = 1180;
            // Example: a 1440 screen on this branch gives (1440 - 115) / 10 * 9 = 132 * 9 = 1188
            // pixels wide.
            widthMeasureSpec = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 115)
                    / 10 * 9;
        } else if (screenWidth >= 1440) {
            heightMeasureSpec = 1220;
            widthMeasureSpec = ((ScreenUtils.getScreenWidth(ApiFactory.getContext()))-100) / 10 * 9;
        } else if (screenWidth >= 1080) {
            heightMeasureSpec = 890;
            widthMeasureSpec = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 90)
                    / 10 * 9;
        } else if (screenWidth >= 720) {
            heightMeasureSpec = 580;
            widthMeasureSpec = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 50)
                    / 10 * 9;
        } else if (screenWidth >= 480) {
            heightMeasureSpec = 380;
            widthMeasureSpec = ((ScreenUtils.getScreenWidth(ApiFactory.getContext())) - 40)
                    / 10 * 9;
        } else {
            widthMeasureSpec = 0;
            heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
        }
        // The values are used directly as pixel sizes; in every branch except the last, the
        // parent's specs are ignored.
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Renders the text off-screen into a bitmap so its size is known before placing it, then
     * decides whether it goes above or below posY.
     */
    private void drawText(Canvas canvas, float posX, float posY,
                          int textSize, String str, String location) {
        Bitmap bitmap = null;
        int bitmapWidth;
        int bitmapHeight;
        // Text longer than 300 characters is cut to 300, and " ......" is appended.
        if (str.length() > 300) {
            str = str.substring(0, 300);
            str = str + " ......";
        }
        // A throwaway view, built anew on every draw call and never added to a layout.
        TextView text = new TextView(ApiFactory.getContext());
        text.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setBackgroundResource(R.mipmap.blur_left_bottom);
        text.setText(str);
        text.setTextSize(textSize);
        // Together with setSingleLine(false), long text wraps at maxTextWidth instead of growing
        // wider.
        text.setMaxWidth(maxTextWidth);
        text.setSingleLine(false);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(getResources().getColor(R.color.yqwhite));
        text.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets the view take its natural size, limited only by the max width.
        text.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
        // The drawing cache can only be read after layout has given the view its size.
        bitmap = text.getDrawingCache();
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // "top" becomes "bottom" only when the box fits above the anchor. Example: posY 390 with a
        // 120px box draws from 270 to 390; posY 80 keeps "top" and draws downward from 80.
        if (location.equals("top")) {
            if (bitmapHeight < posY) {
                location = "bottom";
            } else {
                location = "top";
            }
        }
        drawTextView(canvas, text, posX, bitmapWidth, posY, bitmapHeight,
                bitmap, location);
    }

    /**
     * Every branch puts the bitmap's right edge at posX; only the background image and the
     * vertical placement differ.
     */
    private void drawTextView(Canvas canvas, TextView text, float posX,
                              int bitmapWidth, float posY, int bitmapHeight, Bitmap bitmap,
                              String location) {
        // chartWidth / 2 uses integer division; anchors on the right half get the right-side
        // backgrounds.
        if (posX >= chartWidth / 2) {//Right-Gravity
            if (location.equals("top")) {//Right-Top
                text.setBackgroundResource(R.mipmap.blur_right_top);
                // "top" hangs the box down from posY, while "bottom" sits it on posY.
                canvas.drawBitmap(text.getDrawingCache(), posX - bitmapWidth,
                        posY, paint);
            } else {//Right-Bottom
                text.setBackgroundResource(R.mipmap.blur_right_bottom);
                canvas.drawBitmap(text.getDrawingCache(), posX - bitmapWidth,
                        posY - bitmapHeight, paint);
            }
        } else {//Left-Gravity
            if (location.equals("top")) {//Left-Top
                text.setBackgroundResource(R.mipmap.blur_left_top);
                canvas.drawBitmap(text.getDrawingCache(), posX - bitmapWidth,
                        posY, paint);
            } else {//Left-Bottom
                text.setBackgroundResource(R.mipmap.blur_left_bottom);
                canvas.drawBitmap(text.getDrawingCache(), posX - bitmapWidth,
                        posY - bitmapHeight, paint);
            }
        }

    }

    /**
     * Starts from 0, so the result is never negative; an empty list gives 0.
     */
    private float getMaxHigh(List<KdataInfo> max) {
        float base = 0;
        for (int i = 0; i < max.size(); i++) {
            if (Float.valueOf(max.get(i).getHigh()) > base) {
                base = Float.valueOf(max.get(i).getHigh());
            }
        }
        return base;
    }

    /**
     * Seeds with the first element so the real minimum is returned even when every value is
     * positive; an empty list gives 0.
     */
    private float getMinLow(List<KdataInfo> min) {
        float base = 0;
        if (min.size() > 0) {
            base = Float.valueOf(min.get(0).getLow());
            for (int i = 0; i < min.size(); i++) {
                if (Float.valueOf(min.get(i).getLow()) < base) {
                    base = Float.valueOf(min.get(i).getLow());
                }
            }
        }
        return base;
    }

    /**
     * Same 0 floor as getMaxHigh, applied to K values.
     */
    private float getMaxK(List<KdataInfo> max) {
        float base = 0;
        for (int i = 0; i < max.size(); i++) {
            if (Float.valueOf(max.get(i).getK()) > base) {
                base = Float.valueOf(max.get(i).getK());
            }
        }
        return base;
    }

    /**
     * First-element seed, as in getMinLow, applied to K values.
     */
    private float getMinK(List<KdataInfo> min) {
        float base = 0;
        if (min.size() > 0) {
            base = Float.valueOf(min.get(0).getK());
            for (int i = 0; i < min.size(); i++) {
                if (Float.valueOf(min.get(i).getK()) < base) {
                    base = Float.valueOf(min.get(i).getK());
                }
            }
        }
        return base;
    }

    /**
     * 0 floor, so an all-negative MACD series returns 0.
     */
    private float getMaxMacd(List<KdataInfo> max) {
        float base = 0;
        for (int i = 0; i < max.size(); i++) {
            if (Float.valueOf(max.get(i).getMacd()) > base) {
                base = Float.valueOf(max.get(i).getMacd());
            }
        }
        return base;
    }

    /**
     * Returns the true minimum, which drawMacdTip relies on being negative for bars below the
     * baseline.
     */
    private float getMinMacd(List<KdataInfo> min) {
        float base = 0;
        if (min.size() > 0) {
            base = Float.valueOf(min.get(0).getMacd());
            for (int i = 0; i < min.size(); i++) {
                if (Float.valueOf(min.get(i).getMacd()) < base) {
                    base = Float.valueOf(min.get(i).getMacd());
                }
            }
        }
        return base;
    }

    /**
     * First-element seed; a null price string makes Float.valueOf throw NullPointerException.
     */
    private float getMinPrice(List<STipBean> min) {
        float base = 0;
        if (min.size() > 0) {
            base = Float.valueOf(min.get(0).getPRICE());
            for (int i = 0; i < min.size(); i++) {
                if (Float.valueOf(min.get(i).getPRICE()) < base) {
                    base = Float.valueOf(min.get(i).getPRICE());
                }
            }
        }
        return base;
    }

    /**
     * 0 floor on level prices.
     */
    private float getMaxPrice(List<STipBean> max) {
        float base = 0;
        for (int i = 0; i < max.size(); i++) {
            if (Float.valueOf(max.get(i).getPRICE()) > base) {
                base = Float.valueOf(max.get(i).getPRICE());
            }
        }
        return base;
    }

    /**
     * 0 floor on volumes; the vol strings are parsed with Float.valueOf.
     */
    private float getMaxVol(List<KdataInfo> max) {
        float base = 0;
        for (int i = 0; i < max.size(); i++) {
            if (Float.valueOf(max.get(i).getVol()) > base) {
                base = Float.valueOf(max.get(i).getVol());
            }
        }
        return base;
    }

    /**
     * 0 floor over plain numeric strings, used for deduction values and line levels.
     */
    private float getMaxValue(List<String> min) {
        float base = 0;
        for (int i = 0; i < min.size(); i++) {
            if (Float.valueOf(min.get(i)) > base) {
                base = Float.valueOf(min.get(i));
            }
        }
        return base;
    }

    /**
     * First-element seed over numeric strings; an empty list gives 0.
     */
    private float getMinValue(List<String> min) {
        float base = 0;
        if (min.size() > 0) {
            base = Float.valueOf(min.get(0));
            for (int i = 0; i < min.size(); i++) {
                if (Float.valueOf(min.get(i)) < base) {
                    base = Float.valueOf(min.get(i));
                }
            }
        }
        return base;
    }

}
