/*
 * Draws a candlestick chart of up to 50 slots from string price fields. showKLines stores the
 * list, computes the price extremes over all candles and over the first 30, resets the height to
 * 160 dp and sets needsLayout; onDraw then paints the border, the candles, the first and 30th time
 * labels and a divider at slot 30. On the first draw after new data, drawCandles takes its scale
 * from the first-30 range and grows heightDp to fit prices outside it, capped at 224 dp, then
 * requests a layout so onMeasure applies the height. With showForecast set, a dashed box and a
 * captioned bracket replace the divider. Taps that are not drags go to an OnViewListener.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.bean.SimilarKlineBean;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 相似走势图
 */
public class SimilarKLineView extends View {

    private int viewWidth; // 视图宽度
    private int viewHeight; // 视图高度
    private int borderPadding; // 边框边距
    private Paint linePaint; // 画表格横竖线画笔
    private Paint borderPaint; // 边框画笔
    private Rect chartRect; // 图表矩形区域
    private Paint labelPaint; // 时间标识画笔
    private Paint downStrokePaint; // 红色描边画笔
    private Paint upStrokePaint; // 绿色描边画笔
    private Paint backgroundPaint;
    private Paint downFillPaint; // 红色填充画笔
    private Paint upFillPaint; // 绿色填充画笔
    private int labelTextSize; // 字体大小
    private int chartHeight; // 图表高度
    /**
     * Set once per data load in drawCandles; a price p maps to y = chartHeight - (p - minPrice) *
     * pixelsPerUnit, so minPrice sits on chartHeight.
     */
    private float pixelsPerUnit; // 每单位像素数
    private int verticalMargin; // 图表垂直边距
    private int chartBottom; // 图表底部坐标
    /**
     * Extremes over every candle, filled by showKLines; minPrice is the baseline that every y
     * coordinate is measured from.
     */
    private float maxPrice; // 最大价格
    private float minPrice; // 最小价格
    /**
     * Extremes over the first 30 candles only; their range sets the vertical scale, so later
     * candles can fall outside it and make the view taller.
     */
    private float visibleMaxPrice; // 可见最大价格
    private float visibleMinPrice; // 可见最小价格
    private boolean showForecast; // 是否显示未来走势
    /**
     * Replaced by the caller's list in showKLines, not copied; onDraw draws nothing while it is
     * empty.
     */
    private List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> klineData = new ArrayList<>();

    /**
     * Recomputed at the start of every drawCandles; the label, marker and forecast methods read
     * it, so they must run after drawCandles.
     */
    private float candleWidth; // 蜡烛宽度
    private float candleGap; // 蜡烛间隔

    /**
     * Height that onMeasure requests when the parent does not fix one; reset to 160 by showKLines
     * and raised to at most 224 by drawCandles.
     */
    int heightDp=160;
    boolean needsLayout = true;
    private Context context;
    public SimilarKLineView(Context context) {
        this(context,  null);
    }

    public  SimilarKLineView(Context context,  AttributeSet attrs  ) {
        this(context,  attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, and the paints are created once and reused on every
     * draw.
     */
    public  SimilarKLineView(Context context,  AttributeSet attrs, int defStyleAttr)  {
        super(context,  attrs, defStyleAttr);
        this.context=context;
        initPaints();

    }

    /**
     * Text size is 10 dp converted to pixels for the current display density.
     */
    private void initPaints() {
        // 计算字体大小
        labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());

        // 画表格横竖线画笔 将画笔加粗
        linePaint = createPaint(Color.parseColor("#5373b7"), 0, Paint.Style.STROKE, 2);

        borderPaint = createPaint(Color.parseColor("#E2E2E2"), 0, Paint.Style.STROKE, 2);
        // 时间标识和show标识画笔
        labelPaint = createPaint(Color.parseColor("#a6a6a6"), labelTextSize, Paint.Style.FILL, 0);
        // 绿色蜡烛描边画笔
        upStrokePaint = createPaint(Color.parseColor("#00ab10"), 0, Paint.Style.STROKE, 2);
        // 红色蜡烛描边画笔
        downStrokePaint = createPaint(Color.RED, 0, Paint.Style.STROKE, 2);

        // 背景画笔
        backgroundPaint = createPaint(Color.parseColor("#ffffff"), 0, Paint.Style.FILL, 2);

        // 红色蜡烛填充画笔
        downFillPaint = createPaint(Color.RED, 0, Paint.Style.FILL, 2);
        // 绿色蜡烛填充画笔
        upFillPaint = createPaint(Color.parseColor("#00ab10"), 0, Paint.Style.FILL, 2);
    }

    /**
     * Builds an anti-aliased, dithered paint; callers pass textSize 0 for paints that never draw
     * text.
     */
    private Paint createPaint(int color, int textSize, Paint.Style style, int strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setDither(true);
        paint.setTextSize(textSize);
        paint.setStyle(style);

        return paint;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is overridden: when the parent sets an upper limit or no limit, the
        // height becomes heightDp in pixels as an exact size, even past that limit; an exact
        // height from the layout is kept, and the width passes through.
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtils.dip2px(context,heightDp), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after every layout that changes the size, including the one drawCandles requests
        // when it grows heightDp, so chartBottom and chartHeight follow the new height.
        borderPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());

        verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());

        viewWidth = w;
        viewHeight = h;
        // Leaves twice verticalMargin below the chart for the time labels and the forecast
        // bracket; e.g. h = 480 px with a 30 px margin gives chartBottom 420.
        chartBottom = viewHeight - verticalMargin * 2;
        chartHeight = chartBottom;

        // 初始化图表绘制区域
        chartRect = new Rect(borderPadding, borderPadding, viewWidth - borderPadding, chartBottom);

    }


    /**
     * Updated by onTouchEvent: the last pointer position and the distance summed over move events,
     * used to tell a tap from a drag.
     */
    float touchDownX; // 触摸点的x坐标
    float touchDownY;
    float totalDx; // 滑动总距离X轴
    float totalDy; // 滑动总距离Y轴

    long downTime;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: drawCandles sets candleWidth and candleGap, which the later label, marker
        // and forecast methods read.
        if (klineData.size() > 0) {
            drawChartBorder(canvas); // 绘制边框
            drawCandles(canvas); // 绘制蜡烛
            drawTimeLabels(canvas);
            drawMarkerLine(canvas);
            if (showForecast) {
                drawForecastArea(canvas);
                drawForecastAxis(canvas);
            }
        }

    }


    /*绘制预测坐标轴 */
    private void drawForecastAxis(Canvas canvas) {
        // The caption is centred on the slot boundary after slot 40, measured from the left edge
        // without borderPadding.
        String text = "后续走势";
        Rect bounds = new Rect();
        labelPaint .getTextBounds(text, 0, text.length(), bounds);
        int textHeight = bounds.height();
        int startX = (int) ((candleWidth + candleGap) * 40 + candleGap / 2
                - labelPaint.measureText(text) / 2) ; // 按比例调整x位置
        // The baseline sits textHeight + 10 px below chartBottom, inside the bottom margin set in
        // onSizeChanged.
        int startY = chartBottom + textHeight + 10; // 按比例调整y位置
        labelPaint.setColor(Color.parseColor("#5373b7"));
        canvas.drawText(text, startX, startY, labelPaint);

        // endX is the caption's right edge, where the right half of the horizontal line starts
        // again.
        int endX = (int) ((candleWidth + candleGap) * 40 + candleGap / 2
                + labelPaint.measureText(text) / 2); // 按比例调整x位置

        // The bracket has vertical ticks at slot 30 and at the right border, joined at the text's
        // mid-height by a line that breaks around the caption.
        Path hdLines=new Path();

        // 左边竖线
        hdLines.moveTo((candleWidth + candleGap) * 30 + candleGap / 2,
                chartBottom + 10);
        hdLines.lineTo((candleWidth + candleGap) * 30 + candleGap / 2,
                chartBottom + textHeight + 10);

        // 中间横线
        hdLines.moveTo((candleWidth + candleGap) * 30 + candleGap / 2,
                chartBottom + textHeight / 2 + 10);
        hdLines.lineTo(startX,
                chartBottom + textHeight / 2 + 10);

        hdLines.moveTo(endX,
                chartBottom + textHeight / 2 + 10);
        hdLines.lineTo(viewWidth - borderPadding,
                chartBottom + textHeight / 2 + 10);

        // 右边竖线
        hdLines.moveTo(viewWidth - borderPadding,
                chartBottom + 10);
        hdLines.lineTo(viewWidth - borderPadding,
                chartBottom + textHeight + 10);

        // Clears the dash effect that drawForecastArea leaves on the shared linePaint, so the
        // bracket is solid.
        linePaint.setPathEffect(null);
        canvas.drawPath(hdLines, linePaint);

    }

    /*绘制预测的矩形区域填充相关内容*/
    private void drawForecastArea(Canvas canvas) {
        // Top and bottom are the first-30 high and low mapped with the same formulas as the candle
        // wicks, so the dashed box outlines the range that set the scale.
        float rectTop = chartHeight + borderPadding - (visibleMaxPrice - minPrice ) * pixelsPerUnit;
        float rectBottom = (chartHeight  ) - (visibleMinPrice -minPrice ) * pixelsPerUnit;

        // 画一个矩形框包裹 上下左右  虚线

        Path dashPath = new Path();

        // The box runs from the left padding to the marker position after slot 30, which is
        // (candleWidth + candleGap) * 30 + candleGap / 2 + 2.
        dashPath.moveTo(borderPadding, rectBottom);
        dashPath.lineTo((int) ((candleWidth + candleGap) * 30 + candleGap / 2) + 2,   rectBottom);
        dashPath.lineTo((int) ((candleWidth + candleGap) * 30 + candleGap / 2) + 2,  rectTop) ;
        dashPath.lineTo(borderPadding,  rectTop);
        dashPath.close();

        DashPathEffect effects = new DashPathEffect(
                new float[] { 5, 5 }, 1);
        // The dash effect stays on the shared linePaint until drawForecastAxis clears it later in
        // the same onDraw.
        linePaint.setPathEffect(effects);
        canvas.drawPath(dashPath, linePaint);

    }

    /*计算出前30根蜡烛中最小值*/
    private float findVisibleMinLow(List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> data) {
        // Seeded with the first low so that any price, including negatives, can be the minimum;
        // the fixed loop of 30 expects at least 30 entries, and Float.valueOf throws
        // NumberFormatException on a non-numeric low.
        float visibleMinLow=0;
        if (data.size() > 0) {
            visibleMinLow = Float.valueOf(data.get(0).getLow());
            for (int i = 0; i < 30; i++) {
                if (Float.valueOf(data.get(i).getLow()) < visibleMinLow) {
                    // 最小值
                    visibleMinLow = Float.valueOf(data.get(i).getLow());
                }
            }
        }

        return visibleMinLow;

    }
    /*计算出前30根蜡烛中最大值*/
    private float findVisibleMaxHigh(List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> data) {
        // Starts from 0 rather than the first high, so the result is 0 when every high among the
        // first 30 is 0 or below; it also reads exactly 30 entries.
        float visibleMaxHigh=0;

        for (int i = 0; i < 30; i++) {
            if (Float.valueOf(data.get(i).getHigh()) > visibleMaxHigh) {
                // 最大值
                visibleMaxHigh = Float.valueOf(data.get(i).getHigh());
            }
        }

        return visibleMaxHigh;

    }


    /*绘制最新的参考线*/
        private void drawMarkerLine(Canvas canvas) {


            // x ignores borderPadding: with candleWidth 16 and candleGap 4 it is (int)(20 * 30 +
            // 2) + 2 = 604.
            float xPosition = (int) ((candleWidth + candleGap) * 30 + candleGap / 2) + 2; // 按比例调整x位置

            // 如果不显示预测区域，直接绘制一条长线到底
            if (!showForecast) {
                // With the forecast shown, the right edge of the dashed box already marks this x,
                // so no line is drawn.
                canvas.drawLine(xPosition, borderPadding, xPosition, chartBottom, linePaint);
            }
        }


    private void drawCandles(Canvas canvas) {
        // The chart always reserves 50 slots, whatever the list size; e.g. viewWidth 1080 and
        // borderPadding 6 give (1080 - 200 - 12) / 50 = 17.36 px per candle.
        candleGap = 4;
        // 共50根蜡烛平分可用宽度
        candleWidth = (viewWidth - candleGap * 50 - borderPadding * 2) / 50;

        // Runs on the first draw after showKLines. The flag is cleared here and set again by
        // showKLines, so new data gets its own scale and height.
        if (needsLayout) {
            needsLayout = false;
            // The scale comes from the first-30 range and falls back to the full range when that
            // is not positive; it is 0 when both are flat, which puts every candle on the
            // baseline.
            float visibleRange = visibleMaxPrice - visibleMinPrice;
            if (visibleRange <= 0) {
                visibleRange = maxPrice - minPrice;
            }
            pixelsPerUnit = visibleRange > 0 ? chartHeight / visibleRange : 0;

            // 如果最大值在外面，增加高度
            if (maxPrice > visibleMaxPrice) {
                // The added height is the pixel overflow at the current scale passed through
                // ScreenUtils.px2dp; e.g. 5 price units above the visible maximum at 20 px per
                // unit is 100 px.
                heightDp += ScreenUtils.px2dp(context,(maxPrice - visibleMaxPrice) * pixelsPerUnit);
                Log.e("TAG",heightDp+ "最大值在外面");
            }

            // 如果最小值在外面，增加高度
            if (minPrice < visibleMinPrice) {
                heightDp += ScreenUtils.px2dp(context,(visibleMinPrice - minPrice) * pixelsPerUnit);
                Log.e("TAG", heightDp+"最小值在外面");
            }
            Log.e("TAG", heightDp+" 总高度  ");

            // Past 224 dp the height is pinned and the scale recomputed so the full price range
            // fills the pinned height minus both vertical margins.
            if (heightDp>224 ) {
                heightDp=224;
                pixelsPerUnit = (ScreenUtils.dip2px(context,heightDp) - verticalMargin*2) / (maxPrice - minPrice);


            }

            // requestLayout makes onMeasure apply the new heightDp and onSizeChanged recompute
            // chartHeight; since needsLayout is now false, that redraw keeps pixelsPerUnit as set
            // here.
            requestLayout();
            invalidate();

        }

        for (int i = 0; i < klineData.size(); i++) {
            // Rising or flat candles (open <= close) use the red stroke and fill paints, and
            // falling ones use the green paints.
            if (Float.valueOf(klineData.get(i).getOpen()) <= Float.valueOf(klineData.get(i).getClose())) { // 上涨
                float centerX = (candleWidth + candleGap) * i + borderPadding + candleWidth / 2; // 中心线绘制
                // The wick top adds borderPadding to the baseline, while the wick bottom and the
                // body use chartHeight alone.
                float highY = (chartHeight ) + borderPadding - (float) (NumberUtils.parseDouble(klineData.get(i).getHigh(), 0.0) - minPrice) * pixelsPerUnit;
                float lowY = (chartHeight ) - (float) (NumberUtils.parseDouble(klineData.get(i).getLow(), 0.0) - minPrice) * pixelsPerUnit;

                canvas.drawLine(centerX, highY, centerX, lowY, downStrokePaint);

                int leftX = (int) ((candleWidth + candleGap) * i + borderPadding); // 按比例调整x位置
                int topY = (chartHeight ) - (int) ((float) (NumberUtils.parseDouble(klineData.get(i).getClose(), 0.0) - minPrice) * pixelsPerUnit);
                int rightX = (int) ((candleWidth + candleGap) * i + candleWidth + borderPadding); // 按比例调整x位置
                int bottomY = (chartHeight) - (int) ((float) (NumberUtils.parseDouble(klineData.get(i).getOpen(), 0.0) - minPrice) * pixelsPerUnit);
                Rect rect;
                // A body whose open and close strings differ and that is at least 1 px tall gets
                // its true rectangle; otherwise it is widened to 2 px, e.g. topY = bottomY = 300
                // gives 299 to 301, so a flat candle stays visible.
                if (!klineData.get(i).getOpen().equals(klineData.get(i).getClose()) && bottomY - topY >= 1) { // 检查确保不垂直重叠
                    rect = new Rect(leftX, topY, rightX, bottomY);
                } else if (topY > 0) {
                    topY--;
                    rect = new Rect(leftX, topY, rightX, bottomY + 1);
                } else {
                    // When the body sits at or above the top edge, a fixed box from y 10 to 20 is
                    // drawn instead.
                    rect = new Rect(leftX, 10, rightX, 20);
                }
                 canvas.drawRect( rect, downFillPaint);

            } else { // 下跌
                // Mirror of the rising branch: open is on top and close at the bottom, since open
                // > close here.
                float centerX = (candleWidth + candleGap) * i + borderPadding + candleWidth / 2;
                float highY = (chartHeight) + borderPadding - (float) (NumberUtils.parseDouble(klineData.get(i).getHigh(), 0.0) - minPrice) * pixelsPerUnit;
                float lowY = (chartHeight) - (float) (NumberUtils.parseDouble(klineData.get(i).getLow(), 0.0) - minPrice) * pixelsPerUnit;

                canvas.drawLine(centerX, highY, centerX, lowY, upStrokePaint);

                int leftX = (int) ((candleWidth + candleGap) * i) + borderPadding; // 按比例调整x位置
                int rightX = (int) (i * (candleWidth + candleGap) + candleWidth) + borderPadding; // 按比例调整x位置
                int topY = (chartHeight) - (int) ((float) (NumberUtils.parseDouble(klineData.get(i).getOpen(), 0.0) - minPrice) * pixelsPerUnit);
                int bottomY = (chartHeight) - (int) ((float) (NumberUtils.parseDouble(klineData.get(i).getClose(), 0.0) - minPrice) * pixelsPerUnit);
                Rect rect;
                if (!klineData.get(i).getOpen().equals(klineData.get(i).getClose()) && bottomY - topY >= 1) { // 检查确保不垂直重叠
                    rect = new Rect(leftX, topY, rightX, bottomY);
                } else if (topY > 0) {
                    topY--;
                    rect = new Rect(leftX, topY, rightX, bottomY + 1);
                } else {
                    rect = new Rect(leftX, 10, rightX, 20);
                }
                canvas.drawRect(rect, upFillPaint);
            }
        }


    }



    /*计算出所有蜡烛中最小值*/
    private float findMinLow(List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> data) {
        // Same scan as findVisibleMinLow over the whole list; returns 0 for an empty list.
        float result = 0;
        if (data.size() > 0) {
            result = Float.valueOf(data.get(0).getLow());
            for (int i = 0; i < data.size(); i++) {
                if (Float.valueOf(data.get(i).getLow()) < result) {
                    result = Float.valueOf(data.get(i).getLow());
                }
            }
        }
        return result;
    }

    /*计算出所有蜡烛中最大值*/
    private float findMaxHigh(List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> data) {
        // Starts from 0 like findVisibleMaxHigh; returns 0 for an empty list or when no high is
        // above 0.
        float result = 0;
        for (int i = 0; i < data.size(); i++) {
            if (Float.valueOf(data.get(i).getHigh()) > result) {
                result = Float.valueOf(data.get(i).getHigh());
            }
        }
        return result;
    }

    private void drawTimeLabels(Canvas canvas) {
        // The fixed caption is measured only for its height, so the time labels share the baseline
        // of the forecast caption.
        String text = "后续走势";
        Rect bounds = new Rect();
        labelPaint .getTextBounds(text, 0, text.length(), bounds);
        int textHeight = bounds.height();
        int startX =  borderPadding ;
        int startY = chartBottom + textHeight + 10;
        // The colour is reset on every draw because drawForecastAxis recolours the shared
        // labelPaint.
        labelPaint.setColor(Color.parseColor("#999999"));
        // The first candle's time starts at the left padding; the 30th candle's time ends 10 px
        // before the slot-30 divider, so the list needs at least 30 entries.
        canvas.drawText(klineData.get(0).getTime(), startX, startY, labelPaint);

        int  endX = (int) ((candleWidth + candleGap) * 30 + candleGap / 2
                - labelPaint.measureText(klineData.get(29).getTime()) -10); // 按比例调整x位置
        canvas.drawText(klineData.get(29).getTime(), endX, startY, labelPaint);
    }

    private void drawChartBorder(Canvas canvas) {

        // The light border paint is used with the forecast; otherwise the border shares linePaint
        // with the marker line.
        if (showForecast) {
            canvas.drawRect(chartRect, borderPaint);
        } else {
            canvas.drawRect(chartRect, linePaint);
        }
    }

/**
     * 设置数据
     * @param newData K线数据
     * @param isShowForecast 是否显示后续走势
     */
    public void showKLines(List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> newData, boolean isShowForecast) {
        // The list is kept by reference, so later changes made by the caller appear on the next
        // draw; the first-30 scans below need at least 30 entries.
        klineData =newData;
        showForecast = isShowForecast;
        // 计算最大值和最小值等操作
        maxPrice = findMaxHigh(newData);
        minPrice = findMinLow(newData);

        visibleMaxPrice = findVisibleMaxHigh(newData);
        visibleMinPrice = findVisibleMinLow(newData);
        // Resetting heightDp and setting needsLayout makes the next drawCandles rescale and regrow
        // the height for this data.
        heightDp = 160;
        needsLayout = true;
        requestLayout();
        invalidate(); // 触发重绘
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every path returns true, so the view receives the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                totalDx = 0;
                totalDy = 0;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance accumulates from the previous move position, not from the down point,
                // so back-and-forth motion adds up.
                totalDx += Math.abs(event.getX() - touchDownX);
                totalDy += Math.abs(event.getY() - touchDownY);
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A gesture longer than 200 ms that moved more than 20 px on either axis counts as
                // a drag and is consumed without a click.
                if (System.currentTimeMillis() - downTime > 200 && (totalDx > 20 || totalDy > 20)) {
                    return true;
                }
                // touchDownX and touchDownY hold the last down or move position here; a release
                // right of the left padding and above chartBottom reports a click.
                if(touchDownX > borderPadding&&touchDownY<chartBottom){
                    if (listener != null) listener.onChartClick();
                    return true;
                }
                break;
        }
        return true;
    }


    /**
     * Optional; while it is null, taps are consumed but not reported.
     */
    private OnViewListener listener;

    public void setOnViewListener(OnViewListener listener) {
        this.listener = listener;
    }

    /**
     * Receives taps inside the chart area from onTouchEvent, on the UI thread.
     */
    public interface OnViewListener {

        void onChartClick ();
    }
}
