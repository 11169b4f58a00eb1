/*
 * Draws one indicator panel under a chart from a list of KdataInfo rows: volume bars, MACD as DIF
 * and DEA lines with red and green histogram bars, or KDJ as three lines. setData copies the rows,
 * stores the indicator key and calls invalidate. onDraw then sets sizes for the screen-width tier
 * cached at construction and dispatches on the key. The drawing helpers all read the shared
 * kdataList, plotWidth and textY fields, scale each series to pixels with the min/max helpers, and
 * place header labels one after another using the width that drawText returns. onMeasure applies
 * the same tiers to fix the view's size.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.syteria.bean.KdataInfo;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.DeviceInfo;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;
import com.syteria.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分析指标视图（成交量/MACD/KDJ）
 */
public class TurnoverColumnarView extends View {
    /**
     * Baseline y of the header labels, set per screen tier in onDraw; below a 480-pixel screen
     * width no tier applies, so it stays 0.
     */
    int textY = 0;
    private Context context;

    // 屏幕宽度，用于选择不同的绘制尺寸
    private int screenWidth = 0;
    /**
     * Width in pixels across which the rows are spread, set in onDraw as nine tenths of the screen
     * width less a per-tier margin; it stays 0 when no tier applies.
     */
    private int plotWidth = 0;
    /**
     * The view's own list, refilled by setData, so later changes to the caller's list do not reach
     * the drawing until setData is called again.
     */
    private List<KdataInfo> kdataList = new ArrayList<KdataInfo>();
    /**
     * kPaint, jPaint and linePaint are shared by the helpers. Each use first resets the paint or
     * replaces it, so colours and stroke widths from one series never carry into the next.
     */
    private Paint kPaint;
    private Paint jPaint;
    private Paint linePaint;
    private Paint textPaint;
    private DisplayMetrics displayMetrics;

    /**
     * Selects the panel: "turnover", "MACD" or "KDJ", and any other value draws nothing. It is
     * read only when the list is non-empty, so a non-null key must come with any non-empty list.
     */
    private String indicator;

    /**
     * Replaces the rows (clear, then addAll, so nothing is appended to old data) and the key, then
     * calls invalidate so onDraw runs with them.
     */
    public void setData(List<KdataInfo> dataList, String indicator) {
        this.kdataList.clear();
        this.kdataList.addAll(dataList);
        this.indicator = indicator;
        invalidate();
    }

    public TurnoverColumnarView(Context context) {
        // Delegates with null attributes so both constructors share the setup in the two-argument
        // one.
        this(context,null);
    }

    public TurnoverColumnarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // context must be stored first, because initDisplay reads the field to reach the window
        // service and the screen width.
        initDisplay();
        kPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        jPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 初始化显示设备参数
     */
    private void initDisplay() {
        // screenWidth is read only here, from the constructor, so the size tier chosen by onDraw,
        // onMeasure and the bar helpers stays fixed for this view's lifetime.
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * 创建K线图的画布
     *
     * @param canvas 画图工具
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // macdHeight is the vertical unit passed to the line helpers; it stays 0 on screens
        // narrower than 480 pixels.
        int macdHeight = 0;
        // The model test must come before the plain 1440 test, because those devices would pass
        // that test too. Example: when getScreenWidth returns 1080, the result is macdHeight 56,
        // textY 60 and plotWidth (1080 - 90) / 10 * 9 = 891 in integer arithmetic. At 1440 without
        // the model match it is (1440 - 100) / 10 * 9 = 1206.
        if (screenWidth >= 1440 && DeviceInfo.getModel().contains("SM")) {
            macdHeight = 73;
            textY = 60;
            plotWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 115) / 10 * 9;
        }else if (screenWidth >= 1440) {
            macdHeight = 80;
            textY = 60;
            plotWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 100) / 10 * 9;
        } else if (screenWidth >= 1080) {

            macdHeight = 56;
            textY = 60;
            plotWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 90) / 10 * 9;
        } else if (screenWidth >= 720) {

            macdHeight = 36;
            textY = 30;
            plotWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 50) / 10 * 9;
        } else if (screenWidth >= 480) {

            macdHeight = 20;
            textY = 30;
            plotWidth = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 40) / 10 * 9;

        }

        // Every helper indexes into the list (its first or last row), so an empty list must draw
        // nothing.
        if (kdataList.size() > 0) {
            if (indicator.equals("turnover")) {
                drawVolumeBars(canvas);
            } else if (indicator.equals("MACD")) {
                // The lines are drawn before the histogram, so bars paint over the DIF and DEA
                // lines where they cross. drawMacdBars also draws this panel's header labels and
                // takes its own height from the tier.
                drawDifLine(canvas, macdHeight);
                drawDeaLine(canvas, macdHeight);
                drawMacdBars(canvas);
            } else if (indicator.equals("KDJ")) {
                drawKdj(canvas, macdHeight);
            }
        }

        }

    /**
     * @param canvas KDJ指标
     */
    private void drawKdj(Canvas canvas, int macdHeight) {
        // Resetting textPaint clears the size and colour left by earlier labels; drawText sets
        // both again for each label.
        textPaint.reset();
        //K、D、J数值
        DecimalFormat d = new DecimalFormat("0.00");
        // Each label starts after the previous one's measured width plus a gap. The header sits at
        // x 40, K at dif + 58 (18 pixels after the header ends), D 16 pixels after K, and J 16
        // pixels after D.
        int dif = drawText(canvas, 40, textY, "MACD(12,26,9)",12, Color.parseColor("#999999"), textPaint);
        // Only the last row's values are shown, formatted to two decimals, so 53.456 becomes
        // 53.46.
        double difNum = NumberUtils.toDouble(kdataList.get(kdataList.size() - 1).getK(), 0D);
        int k = drawText(canvas, dif + 58, textY, "K:"+d.format(difNum), 12, Color.parseColor("#4F7DEC"), textPaint);
        double deaNum = NumberUtils.toDouble(kdataList.get(kdataList.size() - 1).getD(), 0D);
        int d0 = drawText(canvas, dif + 74 + k, textY, "D:"+d.format(deaNum), 12, Color.parseColor("#E767A2"), textPaint);
        double macdNum = NumberUtils.toDouble(kdataList.get(kdataList.size() - 1).getJ(), 0D);
        drawText(canvas, dif + 90 + d0 + k, textY, "J:"+d.format(macdNum), 12, Color.parseColor("#42CD8A"), textPaint);
        //K
        float minKValue = maxK(kdataList);
        float maxKValue = minK(kdataList);
        float difF = macdHeight * 3 / (minKValue - maxKValue);
        Path pathFor = new Path();
        float yDif = macdHeight * 5;
        // With macdHeight 56 (integer half 28), yDif is 280, so the smallest K lands at 280 - 0 -
        // 56 + 28 = 252 and the largest at 252 - 168 = 84.
        pathFor.moveTo(0, yDif - (Float.valueOf(kdataList.get(0).getK()) - maxKValue) * difF - macdHeight + macdHeight / 2);
        for (int i = 1; i < kdataList.size(); i++) {
            // Row i sits at i times plotWidth / (size - 1), so the last row reaches plotWidth.
            // With one row the loop never runs and the path is a single point.
            pathFor.lineTo(i * (NumberUtils.toFloat(StringUtils.divideToDouble(plotWidth, (kdataList.size() - 1), 4), 0F)),
                    yDif - (Float.valueOf(kdataList.get(i).getK()) - maxKValue) * difF - macdHeight + macdHeight / 2);
        }
        kPaint.reset();
        kPaint.setAntiAlias(true); // 消除锯齿
        kPaint.setStyle(Paint.Style.STROKE);//路径的颜色样式为空心
        kPaint.setColor(Color.parseColor("#4F7DEC"));  //空心路径的颜色是蓝色
        kPaint.setStrokeWidth(4); //空心路径的宽度
        canvas.drawPath(pathFor, kPaint);
        //D
        float minDValue = maxD(kdataList);
        float maxDValue = minD(kdataList);
        float deaF = macdHeight * 3 / (minDValue - maxDValue);
        Path pathForK = new Path();
        pathForK.moveTo(0, yDif - (Float.valueOf(kdataList.get(0).getD()) - maxDValue) * deaF - macdHeight + macdHeight / 2);
        for (int i = 1; i < kdataList.size(); i++) {
            pathForK.lineTo(i * (NumberUtils.toFloat(StringUtils.divideToDouble(plotWidth, (kdataList.size() - 1), 4), 0F)),
                    yDif - (Float.valueOf(kdataList.get(i).getD()) - maxDValue) * deaF - macdHeight + macdHeight / 2);
        }
        linePaint.reset();
        linePaint.setAntiAlias(true); // 消除锯齿
        linePaint.setStyle(Paint.Style.STROKE);//路径的颜色样式为空心
        linePaint.setColor(Color.parseColor("#E767A2"));  //空心路径的颜色
        linePaint.setStrokeWidth(4); //空心路径的宽度
        canvas.drawPath(pathForK, linePaint);
        //J
        float minJValue = maxJ(kdataList);
        float maxJValue = minJ(kdataList);
        float kdjJF = macdHeight * 3 / (minJValue - maxJValue);
        Path pathForD = new Path();
        pathForD.moveTo(0, yDif - (Float.valueOf(kdataList.get(0).getJ()) - maxJValue) * kdjJF - macdHeight + macdHeight / 2);
        for (int i = 1; i < kdataList.size(); i++) {
            pathForD.lineTo(i * (NumberUtils.toFloat(StringUtils.divideToDouble(plotWidth, (kdataList.size() - 1), 4), 0F)),
                    yDif - (Float.valueOf(kdataList.get(i).getJ()) - maxJValue) * kdjJF - macdHeight + macdHeight / 2);
        }
        jPaint.reset();
        jPaint.setAntiAlias(true); // 消除锯齿
        jPaint.setStyle(Paint.Style.STROKE);//路径的颜色样式为空心
        jPaint.setColor(Color.parseColor("#42CD8A"));  //空心路径的颜色
        jPaint.setStrokeWidth(4); //空心路径的宽度
        canvas.drawPath(pathForD, jPaint);
    }

    /**
     * DEA gets four macdHeight units instead of KDJ's three and is shifted up by macdHeight / 2
     * only. With macdHeight 56 the smallest DEA lands at 280 - 28 = 252 and the largest at 252 -
     * 224 = 28.
     */
    private void drawDeaLine(Canvas canvas, int macdHeight) {
        float minDeaValue = maxDea(kdataList);
        float maxDeaValue = minDea(kdataList);

        float deaF = macdHeight * 4 / ((minDeaValue - maxDeaValue));
        Path pathForK = new Path();
        float yDif = macdHeight * 5;
        pathForK.moveTo(0, yDif - (Float.valueOf(kdataList.get(0).getDea()) - maxDeaValue) * deaF - macdHeight / 2);
        for (int i = 1; i < kdataList.size(); i++) {
            pathForK.lineTo(i * (NumberUtils.toFloat(StringUtils.divideToDouble(plotWidth, (kdataList.size() - 1), 4), 0F)),
                    yDif - (Float.valueOf(kdataList.get(i).getDea()) - maxDeaValue) * deaF - macdHeight / 2);
        }

        jPaint.reset();
        jPaint.setAntiAlias(true); // 消除锯齿
        jPaint.setStyle(Paint.Style.STROKE);//路径的颜色样式为空心
        jPaint.setColor(Color.parseColor("#02b7f0"));  //空心路径的颜色是蓝色
        jPaint.setStrokeWidth(4); //空心路径的宽度
        canvas.drawPath(pathForK, jPaint);
    }

    /**
     * Applies the same mapping as drawDeaLine to DIF, with linePaint. Each line is stretched over
     * its own range, so DIF and DEA heights are not on a common scale.
     */
    private void drawDifLine(Canvas canvas, int macdHeight) {
        float minDifValue = maxDif(kdataList);
        float maxDifValue = minDif(kdataList);

        float difF = macdHeight * 4 / ((minDifValue - maxDifValue));
        Path pathForK = new Path();
        float yDif = macdHeight * 5;
        pathForK.moveTo(0, yDif - (Float.valueOf(kdataList.get(0).getDif()) - maxDifValue) * difF - macdHeight / 2);
        for (int i = 1; i < kdataList.size(); i++) {
            pathForK.lineTo(i * (NumberUtils.toFloat(StringUtils.divideToDouble(plotWidth, (kdataList.size() - 1), 4), 0F)),
                    yDif - (Float.valueOf(kdataList.get(i).getDif()) - maxDifValue) * difF - macdHeight / 2);
        }

        linePaint.reset();
        linePaint.setAntiAlias(true); // 消除锯齿
        linePaint.setStyle(Paint.Style.STROKE);//路径的颜色样式为空心
        linePaint.setColor(Color.parseColor("#fcb565"));  //空心路径的颜色
        linePaint.setStrokeWidth(4); //空心路径的宽度
        canvas.drawPath(pathForK, linePaint);
    }

    /**
     * @param canvas 绘制MACD指标之一：MACD红绿柱
     */
    private void drawMacdBars(Canvas canvas) {
        textPaint.reset();
        //每一个数据条占用的宽度（像素）
        float barWidth = (plotWidth - 2.0f * kdataList.size()) / kdataList.size();
        //主图显示区域高度
        int macdHeight = 0;
        int temp = 0;
        float spacing = 2.0f;
        // The tier sets the half-height unit and temp, the y of the zero line that positive bars
        // rise from and negative bars hang below. A 1080 screen gives 56 and 145.
        if (screenWidth >= 1440 && DeviceInfo.getModel().contains("SM")) {
            macdHeight = 147/2;
            temp = 222;

        }else if (screenWidth >= 1440) {
            macdHeight = 160/2;
            temp = 205;
        } else if (screenWidth >= 1080) {
            macdHeight = 112/2;
            temp = 145;
        } else if (screenWidth >= 720) {
            macdHeight = 72/2;
            temp = 113;
        } else if (screenWidth >= 480) {
            macdHeight = 40/2;
            temp = 60;
        }
        // Wide bars are capped at 15 pixels and the spare width goes into the gap, so each slot
        // stays plotWidth / size. With 891 and 30 rows, (891 - 60) / 30 = 27.7 is over 15, so the
        // gap becomes (891 - 450) / 30 = 14.7.
        if (barWidth > 15) {
            barWidth = 15;// 柱形宽度不能大于15
            spacing = (plotWidth - kdataList.size() * 15.0f) / kdataList.size();//均分（柱子+空隙）的整体宽度
        }
        float maxMacd = maxMacd(kdataList);
        float minMacd = minMacd(kdataList);

        // These are pixels per unit above and below zero: the largest MACD reaches 2 * macdHeight
        // above temp and the smallest reaches 2 * macdHeight below it. On a 1080 screen that is
        // 145 - 112 = 33 and 145 + 112 = 257. When minMacd is negative, greenMacdHeight is
        // negative too, and a negative MACD times it gives a downward depth.
        float redMacdHeight = macdHeight * 2 / maxMacd;
        float greenMacdHeight = macdHeight * 2 / minMacd;
        for (int i = 0; i < kdataList.size(); i++) {
            kPaint.reset();
            // Values above zero get red bars from the zero line up; zero or negative values get
            // green bars from it down.
            if (NumberUtils.toDouble(
                    kdataList.get(i).getMacd(),
                    0D) > 0) {
                kPaint = createPaint(Color.parseColor("#ff5a46"), Paint.Style.FILL, 2.0f);
                //MACD大于零为红柱子
                float mLeft = i * (barWidth + spacing);
                float mTop = temp - NumberUtils.toFloat(
                        kdataList.get(i).getMacd(), 0F) * redMacdHeight;
                float mRight = mLeft + barWidth;
                int mBottom = temp;
                // With one row the bar collapses to zero height at y macdHeight.
                if (kdataList.size() == 1) {
                    //只有一条数据时，柱子高度为零
                    mTop = macdHeight;
                    mBottom = macdHeight;
                }
                canvas.drawRect(new Rect((int) mLeft, (int) mTop, (int) mRight,
                        mBottom), kPaint);
            } else {
                kPaint = createPaint(Color.parseColor("#4ac77b"), Paint.Style.FILL, 2.0f);
                //MACD小于零为绿柱子
                float mLeft = i * (barWidth + spacing);
                int mTop = temp;
                float mRight = mLeft + barWidth;
                int mBottom = (int) (temp + NumberUtils.toFloat(
                        kdataList.get(i).getMacd(), 0F) * greenMacdHeight);
                if (kdataList.size() == 1) {
                    //只有一条数据时，柱子高度为零
                    mTop = macdHeight;
                    mBottom = macdHeight;
                }
                canvas.drawRect(new Rect((int) mLeft, mTop, (int) mRight,
                        mBottom), kPaint);
            }
        }
        DecimalFormat d = new DecimalFormat("0.00");
        // The header shows the MACD label, then the last row's DIFF and DEA, each placed after the
        // previous label's width plus a gap, as in drawKdj.
        int dif = drawText(canvas, 40, textY, "MACD(12,26,9)",12, Color.parseColor("#999999"), textPaint);
        double difNum = NumberUtils.toDouble(kdataList.get(kdataList.size() - 1).getDif(), 0D);
        int k = drawText(canvas, dif + 58, textY, "DIFF:"+d.format(difNum), 12, Color.parseColor("#fcb565"), textPaint);
        double deaNum = NumberUtils.toDouble(kdataList.get(kdataList.size() - 1).getDea(), 0D);
        drawText(canvas, dif + 74 + k, textY, "DEA:"+d.format(deaNum), 12, Color.parseColor("#02b7f0"), textPaint);
    }

    /**
     * @param canvas 绘制交易量柱形图
     */
    private void drawVolumeBars(Canvas canvas) {
        textPaint.reset();
        // The label shows the last row's volume divided by 10000, followed by the unit 万手.
        String vol = kdataList.get(kdataList.size() - 1).getVol();
        double v = NumberUtils.toDouble(NumberUtils.toInt(vol, 0) / 10000, 0D);
        drawText(canvas, 40, textY, "成交量"+v+"万手",12, Color.parseColor("#999999"), textPaint);
        int macdHeight = 0;
        int temp = 0;
        //每一个数据条占用的宽度（像素）
        float barWidth = (plotWidth - 2.0f * kdataList.size()) / kdataList.size();
        float spacing = 2.0f;
        // temp is the shared bottom edge of the bars and is also the height onMeasure gives the
        // view in each tier.
        if (screenWidth >= 1440 && DeviceInfo.getModel().contains("SM")) {
            macdHeight = 73;
            temp = 370;
            // 底部成交量的高度

        } else if (screenWidth >= 1440) {
            macdHeight = 80;
            temp = 410;
        } else if (screenWidth >= 1080) {
            macdHeight = 56;
            temp = 290;
        } else if (screenWidth >= 720) {
            macdHeight = 36;
            temp = 190;
        } else if (screenWidth >= 480) {
            macdHeight = 20;
            temp = 110;
        }
        if (barWidth > 15) {
            barWidth = 15;// 柱形宽度不能大于15
            // 均分（柱子+空隙）的整体宽度
            spacing = (plotWidth - kdataList.size() * 15.0f) / kdataList.size();
        }
        float value = maxVol(kdataList);
        // The scale makes the largest volume's top land at macdHeight, since its top is 5 *
        // macdHeight - 4 * macdHeight. On a 1080 screen, bars start between 56 and 280 and end at
        // 290, so even a zero volume leaves a 10-pixel stub.
        float hei = macdHeight * 4 / value;

        for (int i = 0; i < kdataList.size(); i++) {
            kPaint.reset();
            // A row whose close is at or above its open is red, otherwise green. Float.valueOf
            // throws NumberFormatException if either value is not a number.
            if (Float.valueOf(kdataList.get(i).getOpen()) <= Float
                    .valueOf(kdataList.get(i).getClose())) {
                kPaint = createPaint(Color.parseColor("#ff5a46"), Paint.Style.FILL, 2.0f);

            } else {
                kPaint = createPaint(Color.parseColor("#4ac77b"), Paint.Style.FILL, 2.0f);
            }

            // *****计算出柱子的坐标 开始*****
            float mLeft = i * (barWidth + spacing);
            int mTop = macdHeight * 5 - (int) (NumberUtils.toDouble(
                    kdataList.get(i).getVol(), 0D)
                    * hei);
            float mRight = mLeft + barWidth;
            int mBottom = temp;
            // With one row the bar collapses to zero height at y macdHeight.
            if (kdataList.size() == 1) {
                //只有一条数据时，柱子高度为零
                mTop = macdHeight;
                mBottom = macdHeight;
            }
            // *****计算出柱子的坐标 结束*****
            canvas.drawRect(new Rect((int) mLeft, mTop, (int) mRight,
                    mBottom), kPaint);
        }
    }

    /**
     * @param color     画笔颜色
     * @param pStyle    画笔风格
     * @param pathWidth 画笔宽度
     * @return Paint实例
     */
    private Paint createPaint(int color, Paint.Style pStyle, float pathWidth) {
        // Returns a fresh Paint without the anti-alias flag for the filled bars; the bar loops
        // store it in kPaint for every row.
        Paint mPaint = new Paint();
        mPaint.setColor(color); // 画笔颜色
        mPaint.setStyle(pStyle); // 画笔风格
        mPaint.setStrokeWidth(pathWidth); // 画笔描边宽度
        return mPaint;
    }

    /**
     * @param widthMeasureSpec  系统参数，固定
     * @param heightMeasureSpec 系统参数，固定
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height come from the same tiers as onDraw and the bar helpers, and the width
        // spec is not used. A 1080 screen gives 891 by 290. Below 480 pixels the width is 0 and
        // the height falls back to the spec's size.
        int temp = MeasureSpec.getSize(heightMeasureSpec);
        int wid = 0;
        if (screenWidth >= 1440 && DeviceInfo.getModel().contains("SM")) {
            temp = 370;
            wid = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 115) / 10 * 9;
        }else if (screenWidth >= 1440) {
            temp = 410;
            wid = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 100) / 10 * 9;
        } else if (screenWidth >= 1080) {
            temp = 290;
            wid = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 90) / 10 * 9;
        } else if (screenWidth >= 720) {
            temp = 190;
            wid = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 50) / 10 * 9;
        } else if (screenWidth >= 480) {
            temp = 110;
            wid = (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 40) / 10 * 9;
        }

        setMeasuredDimension(wid, temp);
    }


    /**
     * @return 获取当前数据集中K值的最大值
     */
    private float maxK(List<KdataInfo> data) {
        // Starts at 0 rather than the first value, so the result is never below 0 and an empty
        // list gives 0. The other max helpers follow the same rule.
        float max = 0;
        for (int i = 0; i < data.size(); i++) {
            if (Float.valueOf(data.get(i).getK()) > max) {
                max = Float.valueOf(data.get(i).getK());
            }
        }
        return max;
    }

    /**
     * @return 获取当前数据集中K值的最小值
     */
    private float minK(List<KdataInfo> data) {
        // Seeded with the first value, so the result can be negative; an empty list gives 0. The
        // other min helpers work the same way.
        float min = 0;
        if (data.size() > 0) {
            min = Float.valueOf(data.get(0).getK());
            for (int i = 0; i < data.size(); i++) {
                if (Float.valueOf(data.get(i).getK()) < min) {
                    min = Float.valueOf(data.get(i).getK());
                }
            }
        }
        return min;
    }

    /**
     * @return 获取当前数据集中D值的最大值
     */
    private float maxD(List<KdataInfo> data) {
        float max = 0;
        for (int i = 0; i < data.size(); i++) {
            if (Float.valueOf(data.get(i).getD()) > max) {
                max = Float.valueOf(data.get(i).getD());
            }
        }
        return max;
    }

    /**
     * @return 获取当前数据集中D值的最小值
     */
    private float minD(List<KdataInfo> data) {
        float min = 0;
        if (data.size() > 0) {
            min = Float.valueOf(data.get(0).getD());
            for (int i = 0; i < data.size(); i++) {
                if (Float.valueOf(data.get(i).getD()) < min) {
                    min = Float.valueOf(data.get(i).getD());
                }
            }
        }
        return min;
    }

    /**
     * @return 获取当前数据集中J值的最大值
     */
    private float maxJ(List<KdataInfo> data) {
        float max = 0;
        for (int i = 0; i < data.size(); i++) {
            if (Float.valueOf(data.get(i).getJ()) > max) {
                max = Float.valueOf(data.get(i).getJ());
            }
        }
        return max;
    }

    /**
     * @return 获取当前数据集中J值的最小值
     */
    private float minJ(List<KdataInfo> data) {
        float min = 0;
        if (data.size() > 0) {
            min = Float.valueOf(data.get(0).getJ());
            for (int i = 0; i < data.size(); i++) {
                if (Float.valueOf(data.get(i).getJ()) < min) {
                    min = Float.valueOf(data.get(i).getJ());
                }
            }
        }
        return min;
    }

    /**
     * @return MACD-Macd集合中的值最大值
     */
    private float maxMacd(List<KdataInfo> data) {
        float max = 0f;
        for (int i = 0; i < data.size(); i++) {
            if (Float.valueOf(data.get(i).getMacd()) > max) {
                max = Float.valueOf(data.get(i).getMacd());
            }
        }
        return max;
    }

    /**
     * @return MACD-Macd集合中的值最小值
     */
    private float minMacd(List<KdataInfo> data) {
        float min = 0f;
        if (data.size() > 0) {
            min = Float.valueOf(data.get(0).getMacd());
            for (int i = 0; i < data.size(); i++) {
                if (Float.valueOf(data.get(i).getMacd()) < min) {
                    min = Float.valueOf(data.get(i).getMacd());
                }
            }
        }
        return min;
    }

    /**
     * @return MACD-Dea集合中的值最大值
     */
    private float maxDea(List<KdataInfo> data) {
        float max = 0f;
        for (int i = 0; i < data.size(); i++) {
            if (Float.valueOf(data.get(i).getDea()) > max) {
                max = Float.valueOf(data.get(i).getDea());
            }
        }
        return max;
    }

    /**
     * @return MACD-Dea集合中的值最小值
     */
    private float minDea(List<KdataInfo> data) {
        float min = 0f;
        if (data.size() > 0) {
            min = Float.valueOf(data.get(0).getDea());
            for (int i = 0; i < data.size(); i++) {
                if (Float.valueOf(data.get(i).getDea()) < min) {
                    min = Float.valueOf(data.get(i).getDea());
                }
            }
        }
        return min;
    }

    /**
     * @return MACD-Dif集合中的值最大值
     */
    private float maxDif(List<KdataInfo> data) {
        float max = 0f;
        for (int i = 0; i < data.size(); i++) {
            if (Float.valueOf(data.get(i).getDif()) > max) {
                max = Float.valueOf(data.get(i).getDif());
            }
        }
        return max;
    }

    /**
     * @return MACD-Dif集合中的值最小值
     */
    private float minDif(List<KdataInfo> data) {
        float min = 0f;
        if (data.size() > 0) {
            min = Float.valueOf(data.get(0).getDif());
            for (int i = 0; i < data.size(); i++) {
                if (Float.valueOf(data.get(i).getDif()) < min) {
                    min = Float.valueOf(data.get(i).getDif());
                }
            }
        }
        return min;
    }

    /**
     * Largest volume, floored at 0. drawVolumeBars divides four macdHeight units by it, so the
     * tallest bar fills that height.
     */
    private float maxVol(List<KdataInfo> data) {
        float max = 0f;
        for (int i = 0; i < data.size(); i++) {
            if (Float.valueOf(data.get(i).getVol()) > max) {
                max = Float.valueOf(data.get(i).getVol());
            }
        }
        return max;
    }


    /***
     * @param canvas 绘制图像的Canvas对象
     * @param x      绘制指定文本的x坐标
     * @param y      绘制指定文本的y坐标
     * @param str    要绘制的文字
     * @param textSize    文字的大小
     * @param textColor    文字的颜色
     * @param mPaint    画笔
     * @return 文字的宽度
     */
    private int drawText(Canvas canvas, float x, float y, String str, int textSize, int textColor, Paint mPaint) {
        // The text size comes from ScreenUtils.getTextSize for the given size. The returned value
        // is the measured bounds width of str in pixels, which callers add to x to place the next
        // label.
        mPaint.setTextSize(ScreenUtils.getTextSize(context, textSize));
        mPaint.setColor(textColor);
        mPaint.setAntiAlias(true);
        canvas.drawText(str, x, y, mPaint);
        Rect rect = new Rect();
        mPaint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    /**
     * Returning false tells the framework this view has no overlapping drawing, so it may apply
     * alpha without an offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
