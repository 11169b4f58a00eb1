/*
 * Draws a column of stock entries, each with its name above its code and a short horizontal line
 * to the right, joined by a vertical line and one horizontal line out to the right edge, like a
 * bracket. setData stores the bean, computes totalHeight and requests layout. onMeasure then uses
 * that height unless the parent gives an exact one. Each onDraw rebuilds rectMap with one tap
 * rectangle per entry, and onTouchEvent checks a tap against those rectangles and posts the hit
 * entry's key as a StockNameBean through EventBus. Taps hit nothing until setData has been called
 * and a draw has run.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.bean.RelMapBean;
import com.syteria.bean.StockNameBean;
import com.syteria.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 相互持股左侧列表
 */
public class RelMapView extends View {

    /**
     * The context passed at construction.
     */
    private Context context;


    /**
     * Set in onSizeChanged. viewWidth is where the final horizontal line ends.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * All sizes are converted from dp to pixels in initView and truncated to int, e.g. 50dp at
     * density 3 gives an itemHeight of 150.
     */
    private int itemHeight;
    private int labelWidth;
    private int itemGap;
    private int textSize;
    private int smallTextSize;
    private int lineLength;
    private int strokeWidth;
    private int padding;
    //点击范围
    Map<String, RectF> rectMap = new HashMap<>();

    private RelMapBean.ResultBean.ResBean resBean;
    private Paint redPaint;
    private Paint textPaint;
    private Paint subTextPaint;
    private Paint linePaint;

    private List<RelMapBean.ResultBean.ResBean.StockinfoBean> stockInfos;

    //当前item在当前手机中的像素高度
    private int itemHeightPx;
    //当前item之间间隔的像素高度
    private int itemGapPx;
    /**
     * Stays 0 until setData, so onMeasure gives a zero height before data arrives if the height is
     * not exact.
     */
    int totalHeight;


    public RelMapView(Context context) {
        this(context, null);
    }

    public RelMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        itemGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        labelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        smallTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        lineLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43, getResources().getDisplayMetrics());
        // redPaint is created here but not used in drawing.
        redPaint = createPaint(Color.parseColor("#f95c65"), 0, Paint.Style.FILL, 0);
        textPaint = createPaint(Color.parseColor("#212630"), textSize, Paint.Style.FILL, 0);
        subTextPaint = createPaint(Color.parseColor("#999999"), smallTextSize, Paint.Style.FILL, 0);
        linePaint = createPaint(Color.parseColor("#333333"), 0, Paint.Style.STROKE, strokeWidth);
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
        // With AT_MOST or UNSPECIFIED height, both specs become EXACTLY: totalHeight high and
        // 164dp wide. An EXACTLY height passes both specs through unchanged, width included.
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 164, getResources().getDisplayMetrics()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn and rectMap stays empty until setData supplies a bean.
        if (resBean != null) {
            drawContent(canvas);
        }
    }

    private void drawContent(Canvas canvas) {
        // Cleared so rectangles from earlier data cannot match a tap after the list changes.
        rectMap.clear();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        for (int i = 0; i < stockInfos.size(); i++) {
            //点击范围
            RectF rect = new RectF(0, (itemHeight + itemGap) * i, labelWidth, (itemHeight + itemGap) * i + itemHeight);
            String text = stockInfos.get(i).getName();
            String code = stockInfos.get(i).getCodeX();
            String inmyself = stockInfos.get(i).getInmyself();
            Log.e("TAG", inmyself + " inmyself ");
            // The tap rectangle covers the label column (0 to labelWidth) for this row only, so
            // taps in the gaps match nothing. The key joins inmyself, code and name with no
            // separator. Entries with the same three values share a key, and the later row's
            // rectangle replaces the earlier one.
            rectMap.put(inmyself + code + text, rect);

            float textLength = textPaint.measureText(text);
            // The name baseline sits above the row middle and the code baseline below it. Example
            // with itemHeight 150, textHeight 60 and fm.bottom 13: the name is at 150 - (150 - 30
            // + 7)/2 - 13 = 73.5 and the code at 150 - (150 - 120 - 7)/2 - 13 = 125.5 below the
            // row top. The 7 is raw pixels.
            canvas.drawText(text, 0, (itemHeight + itemGap) * i + itemHeight - ((itemHeight - textHeight / 2 + 7) / 2) - fm.bottom, textPaint);
            float subTextLength = textPaint.measureText(code);
            // The code is drawn with subTextPaint but placed using textPaint's font metrics.
            canvas.drawText(code, 0, (itemHeight + itemGap) * i + itemHeight - ((itemHeight - textHeight * 2 - 7) / 2) - fm.bottom, subTextPaint);
            float startX = labelWidth;
            float endX = labelWidth + lineLength;
            // Row centre. itemHeight/2 is integer division.
            float startY = (itemHeight + itemGap) * i + (itemHeight / 2);
            float endY = startY;
            canvas.drawLine(startX, startY, endX, endY, linePaint);
        }
        // The vertical line runs from the first row's centre to the last row's centre at x =
        // labelWidth + lineLength. With one entry it has zero length.
        float startX = labelWidth + lineLength;
        float endX = startX;
        float startY = itemHeight / 2;
        float endY = (stockInfos.size() - 1) * (itemHeight + itemGap) + (itemHeight / 2);
        canvas.drawLine(startX, startY, endX, endY, linePaint);
        float startX1 = labelWidth + lineLength;
        float endX1 = viewWidth;
        // Midpoint of the vertical line. For three rows with itemHeight 150 and gap 30: startY 75,
        // endY 2*180 + 75 = 435, so the outgoing line is at y 255.
        float startY1 = (endY - startY) / 2 + startY;
        float endY1 = startY1;
        canvas.drawLine(startX1, startY1, endX1, endY1, linePaint);
    }

    /**
     * The bean and its stock list must be non-null. For 3 entries at 150px height and 30px gap,
     * totalHeight = 3*150 + 2*30 = 510. requestLayout makes onMeasure pick up the new height.
     */
    public void setData(RelMapBean.ResultBean.ResBean resBean) {
        this.resBean = resBean;
        stockInfos = resBean.getStockinfo();
        itemHeightPx = itemHeight;
        itemGapPx = itemGap;
        totalHeight = stockInfos.size() * itemHeightPx + (stockInfos.size() - 1) * itemGapPx;
        requestLayout();
    }

    /**
     * Per-gesture touch state, reset on each ACTION_DOWN.
     */
    float touchStartX;
    float touchStartY;
    float totalDeltaX;
    float totalDeltaY;
    long touchDownTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                totalDeltaX = 0;
                totalDeltaY = 0;
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                float currX = event.getX();
                float currY = event.getY();
                // Adds the distance between consecutive move events, so this is path length, not
                // net displacement: moving 30px and back counts as 60.
                totalDeltaX += Math.abs(currX - touchStartX);
                totalDeltaY += Math.abs(currY - touchStartY);
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A release counts as a swipe and is ignored only when the press lasted over 200ms
                // AND moved over 20px in total on either axis. So 150ms with 100px of movement, or
                // 300ms with 10px, still counts as a tap.
                if ((System.currentTimeMillis() - touchDownTime > 200) && (totalDeltaX > 20 || totalDeltaY > 20)) {
                    break;
                }
                handleClick(event);
                break;
        }
        // Returning true for every action keeps this view receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    //是否点击了指定的范围
    private synchronized void handleClick(MotionEvent event) {
        try {
            // Every rectangle containing the point posts an event. Rows do not overlap, so one tap
            // posts at most one event unless rectangles coincide. Anything thrown while posting is
            // caught and printed, so the touch handling goes on.
            for (Map.Entry<String, RectF> entry : rectMap.entrySet()) {
                if (entry.getValue().contains(event.getX(), event.getY())) {
                    String entryKey = entry.getKey();
                    Log.e("TAG", entry.getValue() + " entry.getValue() ");
                    Log.e("TAG", entryKey + " entry.getKey() ");
                    EventBus.getDefault().post(new StockNameBean(entryKey));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
