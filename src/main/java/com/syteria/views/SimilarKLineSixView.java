/*
 * Draws a candlestick chart of up to 80 slots where the first 60 candles sit left of a marker and
 * the remaining slots show what follows, with an optional locked presentation. setData computes
 * the price extremes, and the first onDraw after it derives the vertical scale, may grow heightDp,
 * and calls requestLayout so that onMeasure and onSizeChanged rebuild the chart geometry. Each
 * frame draws in a fixed order because several helpers change shared Paint state (style, color,
 * path effect) that later helpers or the next frame depend on. Taps inside the chart area go to
 * one of two listeners, chosen by mode.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.R;
import com.syteria.bean.SimilarKlineBean;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SimilarKLineSixView extends View {
    /**
     * Rise and fall paints are red and green; stroke paints use a 2 px width and textPaint uses
     * 10dp text.
     */
    private Paint textPaint, risePaint, linePaint, gridPaint, fallPaint, backgroundPaint, riseFillPaint, fallFillPaint;
    private List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> klineList = new ArrayList<>();
    /**
     * chartBottom is the bottom edge of the plot; the 2 * margin strip below it holds the date and
     * trend labels.
     */
    private int viewWidth, viewHeight, padding, margin, chartBottom;
    private int labelTextSize;
    private Rect chartRect;
    /**
     * maxHigh and minLow span the whole list, and priceScale converts one price unit into pixels.
     */
    private float maxHigh, minLow, priceScale;
    private String mode = "";
    /**
     * maxHighOf60 and minLowOf60 cover only entries 0 through 59, the part left of the marker.
     */
    private float candleGap, candleWidth, maxHighOf60, minLowOf60;
    private Drawable lockDrawable;
    private Context context;
    /**
     * Preferred height in dp when the parent does not fix it; it starts at 160 and is capped at
     * 224 after growing.
     */
    int heightDp = 160;
    /**
     * When true, the next drawCandles recomputes priceScale and heightDp; setData sets it again.
     */
    boolean needsScaleUpdate = true;
    private int chartHeight;
    private boolean locked;

    public SimilarKLineSixView(Context context) {
        this(context, null);
    }

    public SimilarKLineSixView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimilarKLineSixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // A 10dp value converted to pixels, e.g. 30 px at density 3.
        labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        linePaint = createPaint(Color.parseColor("#5373b7"), 0, Paint.Style.STROKE, 2);
        gridPaint = createPaint(Color.parseColor("#E2E2E2"), 0, Paint.Style.STROKE, 2);
        textPaint = createPaint(Color.parseColor("#a6a6a6"), labelTextSize, Paint.Style.FILL, 0);
        fallPaint = createPaint(Color.parseColor("#00ab10"), 0, Paint.Style.STROKE, 2);
        risePaint = createPaint(0xffff0000, 0, Paint.Style.STROKE, 2);
        backgroundPaint = createPaint(Color.parseColor("#ffffff"), 0, Paint.Style.FILL, 2);
        riseFillPaint = createPaint(0xffff0000, 0, Paint.Style.FILL, 2);
        fallFillPaint = createPaint(Color.parseColor("#00ab10"), 0, Paint.Style.FILL, 2);
        lockDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.iv_lock);
    }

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
        // When the height is not EXACTLY, heightDp is used instead of the parent's hint, so a
        // change to heightDp followed by requestLayout resizes the view; the width spec passes
        // through unchanged.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // 处理高度模式
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            // 转换为像素值
            int heightPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    heightDp,
                    getResources().getDisplayMetrics()
            );
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is 2dp and margin is 10dp; both are recomputed on every size change, so they
        // follow the current density.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // 获取View的宽度和高度
        viewWidth = w;
        viewHeight = h;
        // 计算外框的底部和区域
        chartBottom = viewHeight - margin * 2;
        chartRect = new Rect(padding, padding, +viewWidth - padding, chartBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty list draws nothing; every helper below reads entry 0, and the date labels also
        // read entry 59.
        if (klineList.size() > 0) {
            // drawBorder runs first so it can reset gridPaint to STROKE after drawLockOverlay left
            // it as FILL in the previous frame.
            drawBorder(canvas);  // 绘制数据区域外框
            drawCandles(canvas);
            drawDateLabels(canvas);
            drawCenterLine(canvas);
            if (locked) {
                // drawDashedRange leaves a dash effect on linePaint, and drawTrendLabel removes
                // it, so these two calls must stay in this order.
                drawDashedRange(canvas);
                drawTrendLabel(canvas);
                if (!mode.equals("1")) {
                    drawLockOverlay(canvas);
                }
            }
        }
    }


    private void drawLockOverlay(Canvas canvas) {
        // 绘制灰色蒙层
        gridPaint.setStyle(Paint.Style.FILL);
        // The mask covers everything right of the slot-60 boundary, i.e. the 20 trailing slots,
        // down to chartBottom.
        Rect maskRect = new Rect((int) (
                candleGap / 2 + (candleGap + candleWidth) * 60) + 2, padding, viewWidth - padding, chartBottom);
        canvas.drawRect(maskRect, gridPaint);
        // 绘制锁图标
        Rect lockRect = new Rect((int) (candleGap / 2 + (candleGap + candleWidth) * 68),
                padding + (this.chartBottom) / 5 * 2, (int) (candleGap / 2 + (candleGap + candleWidth) * 72),
                padding + (this.chartBottom) / 5 * 2 + ScreenUtils.dip2px(context, 30));
        lockDrawable.setBounds(lockRect);
        lockDrawable.draw(canvas);
    }

    private void drawTrendLabel(Canvas canvas) {
        // 计算标签位置
        float labelWidth = textPaint.measureText("后续走势");
        Rect rect = new Rect();
        textPaint.getTextBounds("后续走势", 0, "后续走势".length(), rect);
        int height = rect.height();
        // The label is centred on slot 70, the middle of the 20 trailing slots, and its baseline
        // sits 10 px plus the text height below chartBottom.
        int startX = (int) ((candleGap / 2 + (candleGap + candleWidth) * 70) - (labelWidth / 2));
        int startY = (chartBottom) + height + 10;

        // 绘制标签
        textPaint.setColor(Color.parseColor("#5373b7"));
        canvas.drawText("后续走势", startX, startY, textPaint);

        int rightX = (int) (candleGap / 2 + (candleGap + candleWidth) * 70 + textPaint.measureText("后续走势") / 2);
        // 绘制横线（连接标签与蒙层和图表右侧）
        Path connectingPath = new Path();
        // Draws a bracket beside the label: vertical ticks at the slot-60 boundary and at the
        // right edge, joined by a horizontal line at mid text height that skips the label itself.
        connectingPath.moveTo(candleGap / 2 + (candleGap + candleWidth) * 60, chartBottom + 10);
        connectingPath.lineTo(candleGap / 2 + (candleGap + candleWidth) * 60, chartBottom + height + 10);
        connectingPath.moveTo(candleGap / 2 + (candleGap + candleWidth) * 60, chartBottom + height / 2 + 10);
        connectingPath.lineTo(startX, chartBottom + height / 2 + 10);
        connectingPath.moveTo(rightX, chartBottom + height / 2 + 10);
        connectingPath.lineTo(viewWidth - padding, chartBottom + height / 2 + 10);
        connectingPath.moveTo(viewWidth - padding, chartBottom + 10);
        connectingPath.lineTo(viewWidth - padding, chartBottom + height + 10);
        // Clears the dash that drawDashedRange set, so the bracket is drawn solid.
        linePaint.setPathEffect(null);
        canvas.drawPath(connectingPath, linePaint);

    }

    private void drawDashedRange(Canvas canvas) {
        // Maps the first-60 extremes with the same formulas used for candle highs and lows, so the
        // dashed box frames the 60 candles left of the marker.
        float maxY = chartHeight + padding - (maxHighOf60 - minLow) * priceScale;
        float minY = chartHeight - (minLowOf60 - minLow) * priceScale;
        Path path = new Path();
        path.moveTo(padding, minY);
        path.lineTo((int) (candleGap / 2 + (candleGap + candleWidth) * 60) + 2, minY);
        path.lineTo((int) (candleGap / 2 + (candleGap + candleWidth) * 60) + 2, maxY);
        path.lineTo(padding, maxY);
        path.close();
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 5}, 1); // 创建虚线效果
        linePaint.setPathEffect(dashPathEffect); // 设置虚线效果
        canvas.drawPath(path, linePaint);


    }

    // 获取前60根K线的最低值
    private float minLowOf60(List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> klineList) {
        // Reads indices 0 to 59 whatever the list size, so the list needs at least 60 entries.
        float min;
        if (klineList.size() > 0) {
            min = Float.valueOf(klineList.get(0).getLow());
            for (int i = 0; i < 60; i++) {
                if (Float.valueOf(klineList.get(i).getLow()) < min) {
                    min = Float.valueOf(klineList.get(i).getLow());
                }
            }
        } else {
            min = 0;
        }
        return min;
    }

    // 获取前60根K线的最高值
    private float maxHighOf60(List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> klineList) {
        // Starts from 0, so only positive highs can raise the result; like minLowOf60 it reads
        // indices 0 to 59.
        float min = 0;
        for (int i = 0; i < 60; i++) {
            if (Float.valueOf(klineList.get(i).getHigh()) > min) {
                min = Float.valueOf(klineList.get(i).getHigh());
            }
        }
        return min;
    }

    private void drawCenterLine(Canvas canvas) {
        // The marker sits at the boundary after 60 slots, shifted 2 px right; when locked it is
        // not drawn, and the mask and dashed box start at this x instead.
        int x = (int) (candleGap / 2 + (candleGap + candleWidth) * 60) + 2;
        if (!locked) {

            canvas.drawLine(x, padding, x, chartBottom, linePaint);
        }
    }

    private void drawCandles(Canvas canvas) {
        // The width is split into 80 slots of candleWidth plus a 4 px gap, e.g. width 1080 and
        // padding 6 give (1080 - 320 - 12) / 80 = 9.35 px per candle.
        candleGap = 4;
        chartHeight = (chartBottom);
        candleWidth = (viewWidth - candleGap * 80 - padding * 2) / 80;
        // Runs once after each setData, so the requestLayout and invalidate below trigger only one
        // further layout pass and redraw.
        if (needsScaleUpdate) {
            needsScaleUpdate = false;
            // The first 60 candles are fitted to the plot height; the full range is used only if
            // their range is zero or negative, and a scale of 0 flattens everything.
            float visibleRange = maxHighOf60 - minLowOf60;
            if (visibleRange <= 0) {
                visibleRange = maxHigh - minLow;
            }
            priceScale = visibleRange > 0 ? (float) (chartHeight) / visibleRange : 0;
            if (maxHigh > maxHighOf60) {//最大值在图形外
                // Overflow above or below the first-60 range is added in dp, e.g. chartHeight 450
                // and range 10..20 give 45 px per unit; maxHigh 22 adds 90 px, which is 30dp at
                // density 3, so heightDp becomes 190.
                heightDp += ScreenUtils.px2dp(context, (maxHigh - maxHighOf60) * priceScale);
                Log.e("TAG", heightDp + "最大值在外面");
            }
            if (minLow < minLowOf60) {//最小值在图形外
                heightDp += ScreenUtils.px2dp(context, (minLowOf60 - minLow) * priceScale);
                Log.e("TAG", heightDp + "最小值在外面");
            }
            Log.e("TAG", heightDp + " 总高度  ");
            // At the 224dp cap, the scale is recomputed so that the full maxHigh to minLow range
            // fits the capped height minus the label strip.
            if (heightDp > 224) {//超过最大高度
                heightDp = 224;
                priceScale = (float) (ScreenUtils.dip2px(context, heightDp) - margin*2) / (maxHigh - minLow);
            }
            requestLayout();
            invalidate();
        }


        for (int i = 0; i < klineList.size(); i++) {
            // Open less than or equal to close is drawn as rising (red) and anything else as
            // falling (green); each y equals chartHeight minus (price - minLow) * priceScale.
            if (Float.valueOf(klineList.get(i).getOpen()) <= Float.valueOf(klineList.get(i).getClose())) {
                //绘制上下影线
                float x = padding + (candleWidth + candleGap) * i + candleWidth / 2;
                canvas.drawLine(x,
                        chartHeight + padding - (float) (NumberUtils.toDouble(klineList.get(i).getHigh(), 0d) - minLow) * priceScale,
                        x,
                        chartHeight - (float) (NumberUtils.toDouble(klineList.get(i).getLow(), 0d) - minLow) * priceScale,
                        risePaint);

                // 绘制实体（矩形）
                float left = padding + (candleWidth + candleGap) * i;
                float top = chartHeight - (int) ((float) (NumberUtils.toDouble(klineList.get(i).getClose(), 0d) - minLow) * priceScale);
                float right = padding + (candleWidth + candleGap) * i + candleWidth;
                float bottom = chartHeight - (int) ((float) (NumberUtils.toDouble(klineList.get(i).getOpen(), 0d) - minLow) * priceScale);
                Rect rect;
                // Equal open and close strings, or a body under 1 px, grows the body by 1 px on
                // each side; if the top is at or above the view top, a fixed band from 10 to 20 px
                // is drawn instead.
                if (klineList.get(i).getOpen().equals(klineList.get(i).getClose()) || (bottom - top < 1)) {
                    //开盘=收盘或实体不足1像素时上下各扩展1像素，防止一字线看不见
                    if (top > 0) {//最大值不超过图形高度
                        top--;
                        bottom++;
                        rect = new Rect((int) left, (int) top, (int) right, (int) bottom);//左上右下
                    } else {
                        rect = new Rect((int) left, 10, (int) right, 20);//左上右下
                    }
                } else {
                    rect = new Rect((int) left, (int) top, (int) right, (int) bottom);//左上右下
                }
                canvas.drawRect(rect, this.riseFillPaint);
            } else {
                //绘制上下影线
                float x = padding + (candleWidth + candleGap) * i + candleWidth / 2;
                canvas.drawLine(x,
                        (chartHeight) + padding - (float) (NumberUtils.toDouble(klineList.get(i).getHigh(), 0d) - minLow) * priceScale,
                        x,
                        (chartHeight) - (float) (NumberUtils.toDouble(klineList.get(i).getLow(), 0d) - minLow) * priceScale,
                        this.fallPaint);

                Rect rect;
                int left = (int) ((candleWidth + candleGap) * i) + padding;
                int top = (chartHeight) - (int) ((float) (NumberUtils.toDouble(klineList.get(i).getOpen(), 0d) - minLow) * priceScale);
                int right = (int) ((candleWidth + candleGap) * i + candleWidth) + padding;
                int bottom = (chartHeight) - (int) ((float) (NumberUtils.toDouble(klineList.get(i).getClose(), 0d) - minLow) * priceScale);
                if (klineList.get(i).getOpen().equals(klineList.get(i).getClose()) || ((bottom - top) < 1)) {
                    //开盘=收盘或实体不足1像素时上下各扩展1像素，防止一字线看不见
                    if (top > 0) {//最大值不超过图形高度
                        top--;
                        bottom++;
                        rect = new Rect(left, top, right, bottom);//左上右下
                    } else {
                        rect = new Rect(left, 10, right, 20);//左上右下
                    }
                } else {
                    rect = new Rect(left, top, right, bottom);//左上右下
                }
                canvas.drawRect(rect, this.fallFillPaint);
            }
        }
    }

    /**
     * Returns 0 for an empty list; otherwise it scans every entry.
     */
    private float minLow(List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> klineList) {
        float min;
        if (klineList.size() > 0) {
            min = Float.valueOf(klineList.get(0).getLow());
            for (int i = 0; i < klineList.size(); i++) {
                if (Float.valueOf(klineList.get(i).getLow()) < min) {
                    min = Float.valueOf(klineList.get(i).getLow());
                }
            }
        } else {
            min = 0;
        }
        return min;
    }

    private float maxHigh(List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> klineList) {
        // Scans every entry but starts from 0, so only positive highs are found.
        float min = 0;
        for (int i = 0; i < klineList.size(); i++) {
            if (Float.valueOf(klineList.get(i).getHigh()) > min) {
                min = Float.valueOf(klineList.get(i).getHigh());
            }
        }
        return min;
    }

    // 绘制日期标签
    private void drawDateLabels(Canvas canvas) {
        // 计算标签位置
        Rect rect = new Rect();
        // The height of the trend label text is reused so the dates share its baseline.
        textPaint.getTextBounds("后续走势", 0, "后续走势".length(), rect);
        int height = rect.height();
        int startY = (chartBottom) + height + 10;
        textPaint.setColor(Color.parseColor("#999999"));
        canvas.drawText(klineList.get(0).getTime(), padding, startY, textPaint);

        // The time of entry 59 is right-aligned so it ends 10 px before the slot-60 marker.
        canvas.drawText(klineList.get(59).getTime(),
                (int) (candleGap / 2 + (candleGap + candleWidth) * 60 - textPaint.measureText(klineList.get(59).getTime()) - 10), startY, textPaint);


    }

    private void drawBorder(Canvas canvas) {
        // 绘制数据区域外框
        if (locked) {
            gridPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(chartRect, gridPaint);
        } else {

            canvas.drawRect(chartRect, linePaint);
        }
    }

    /**
     * The list is held by reference, and all four extremes are computed here once. The scale flag
     * is set again and heightDp returns to its initial value, so the scale is refit to the new data.
     */
    public void setData(List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> data, boolean locked, String mode) {
        this.klineList = data;
        this.locked = locked;
        this.mode = mode;
        maxHigh = maxHigh(data);
        minLow = minLow(data);
        maxHighOf60 = maxHighOf60(data);
        minLowOf60 = minLowOf60(data);
        needsScaleUpdate = true;
        heightDp = 160;
        requestLayout();

        invalidate();
    }

    /**
     * Touch tracking state: the last pointer position, the distance moved, and the down time.
     */
    float touchDownX, touchDownY, scrollDistanceX, scrollDistanceY;
    long touchDownTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                scrollDistanceX = 0;
                scrollDistanceY = 0;
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Adds the absolute change per axis since the previous event, so back-and-forth
                // movement still counts toward the distance.
                scrollDistanceX += Math.abs(moveX - touchDownX);
                scrollDistanceY += Math.abs(moveY - touchDownY);
                touchDownX = moveX;
                touchDownY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                // 超过200毫秒且移动超过20像素视为滑动
                if (System.currentTimeMillis() - touchDownTime > 200
                        && (scrollDistanceX > 20 || scrollDistanceY > 20)) {
                    //滑动行为
                } else {
                    //点击行为
                    if (touchDownX > padding && touchDownY < chartBottom) {
                        // In mode "1" only viewListener is notified; in any other mode only
                        // lockListener is notified, and a missing listener means nothing happens.
                        if (lockListener != null && !this.mode.equals("1")) {
                            lockListener.onLockClick();
                            return true;
                        }
                        if (viewListener != null && this.mode.equals("1")) {
                            viewListener.onViewClick();
                            return true;
                        }
                    }
                }
                break;
        }
        // Every event is consumed, including the down event, so the view keeps receiving the rest
        // of each gesture.
        return true;
    }

    // 点击回调接口
    public interface OnLockClickListener {
        void onLockClick();
    }

    public interface OnViewClickListener {
        void onViewClick();
    }

    private OnLockClickListener lockListener;
    private OnViewClickListener viewListener;

    // 设置点击监听器
    public void setOnLockListener(OnLockClickListener listener) {
        this.lockListener = listener;
    }

    public void setOnViewListener(OnViewClickListener listener) {
        this.viewListener = listener;
    }
}
