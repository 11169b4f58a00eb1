/*
 * Draws a fixed grid panel: a border five rows tall, four dashed horizontal and four dashed
 * vertical lines splitting it into five by five cells, and date labels below it. setKLineData
 * copies the given list and redraws, and onDraw paints the border, the labels and the grid in that
 * order. The label code derives an item width and a label count from the screen width minus 30 dp,
 * then draws the first candle's date at slot 0 and the last candle's date at slot 5 when the count
 * reaches it.
 */
package com.syteria.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.syteria.R;
import com.syteria.bean.KlineBean;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.DateUtils2;
import com.syteria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class StockInfoView extends View {

    /**
     * rowHeight is 32 dp, so the border and grid span 160 dp; the label baseline sits at five rows
     * plus marginBottom, i.e. 170 dp.
     */
    private int viewWidth, viewHeight, rowHeight, textSize, marginBottom;
    private Paint gridPaint, labelPaint;
    /**
     * Owned by the view: setKLineData clears and refills it rather than keeping the caller's list.
     */
    private List<KlineBean> klineList=new ArrayList<>();
    private Resources resources;
    private Paint borderPaint;
    /**
     * Filled from the default display in initResources; dpToPx uses its density.
     */
    private DisplayMetrics displayMetrics;

    private Context context;
    public StockInfoView(Context context) {
        this(context, null);
    }

    public StockInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initResources();
    }
    public void setKLineData(List<KlineBean> data) {
        klineList .clear();
        klineList .addAll(data);
        invalidate();
    }
    /**
     * Needs context, so the constructor assigns it before calling this; sizes use the view's
     * resources while displayMetrics comes from the window manager's display.
     */
    private void initResources() {
        resources = context.getResources();
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        rowHeight= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                32, getResources().getDisplayMetrics());
        marginBottom= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());
        textSize= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());
        gridPaint = createPaint(Color.parseColor("#E2E2E2"), 0, Paint.Style.STROKE, 0);
        labelPaint = createPaint(Color.parseColor("#a6a6a6"), textSize, Paint.Style.STROKE, 0);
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
        // Only an exact width is kept; in any other mode the width is measured as 0.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        viewWidth = 0;
        // 宽度由xml布局文件中的 layout_width="..dp"or"match_parent" 决定
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = width;
        }

        // 高度：xml布局文件中使用 layout_height="..dp"or"match_parent"
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = height;
        } else {
            // 自定义的View高度
            viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    170, getResources().getDisplayMetrics());
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw order puts the grid on top of the border and the labels.
        drawBorder(canvas); // 绘制边框
        drawDateLabels(canvas);
        drawVerticalGrid(canvas);
        drawHorizontalGrid(canvas);
    }

    private void drawBorder(Canvas canvas) {
        // 设置画笔宽度和颜色
        borderPaint.setStrokeWidth(2);
        // The border paint's settings are applied again on every draw.
        borderPaint.setColor(resources.getColor(R.color.colorPrimaryDark));
        borderPaint.setStyle(Paint.Style.STROKE);

        // 定义边框的矩形区域
        Rect bounds = new Rect(2, 2, viewWidth - 2, rowHeight * 5);

        canvas.drawRect(bounds ,borderPaint);
    }

    private void drawHorizontalGrid(Canvas canvas) {

        Path horizontalLine=new Path();
        // Lines at rows 1 to 4 split the border into five rows; the path keeps growing, so each
        // drawPath call repaints every line added so far.
        for (int i = 1; i < 5; i++) {
            horizontalLine.moveTo(2,
                    rowHeight * i );
            horizontalLine.lineTo(viewWidth - 2, rowHeight * i );

            DashPathEffect effects = new DashPathEffect(
                    new float[] { 5, 5 }, 1);
            gridPaint.setPathEffect(effects);
            canvas.drawPath(horizontalLine, gridPaint);
        }

    }

    private void drawVerticalGrid(Canvas canvas) {

        Path verticalLine=new Path();
        // viewWidth / 5 is integer division before widening to float; e.g. 1003 px gives 200 px
        // columns.
        float divisionWidth = viewWidth/5;

        for (int i = 1; i < 5; i++) {
            float xPos = i * divisionWidth ;
            verticalLine.moveTo(xPos, 2);
            verticalLine.lineTo(xPos, rowHeight * 5);

            DashPathEffect effects = new DashPathEffect(
                    new float[] { 5, 5 }, 1);
            gridPaint.setPathEffect(effects);
            canvas.drawPath(verticalLine, gridPaint);

        }
    }

    private void drawDateLabels(Canvas canvas) {

        if (klineList.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < klineList.size(); i++) {
                list.add(klineList.get(i).getTime());
            }

            float itemWidth;
            // Number of 20 px items that fit across the screen width minus 30 dp; e.g. a 1080 px
            // screen with 30 dp at 90 px gives (1080 - 90) / 20 = 49.
            int standardWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(ApiFactory.getContext(), 30)) / 20;
            if (klineList.size() >= standardWidth) {
                itemWidth = 20;
            } else {
                // With fewer items, the usable width is spread over the gaps between them (size -
                // 1), or over the single item; the width is then capped at 20 either way.
                if ( klineList.size() > 1) {
                    itemWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(ApiFactory.getContext(), 30)) / (klineList.size() - 1);
                    } else {
                    itemWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(ApiFactory.getContext(), 30)) / klineList.size();
                }
            }

            if (itemWidth > 20) {
                itemWidth=20;
            }
            // Label count is the span of all items at itemWidth plus 10 px gaps over a fifth of
            // the usable width, floored and at least 1; e.g. 49 items at 20 px give 1460 / 198 =
            // 7.
            final int LIMITLENGTH = (int) Math.floor((int) (klineList.size() * itemWidth + (klineList.size() - 1) * 10) / ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(ApiFactory.getContext(), 30)) / 5));
            final int length = LIMITLENGTH == 0 ? 1 : LIMITLENGTH;

            for (int i = 0; i < length; i++) {
                // Only slots 0 and 5 draw: the first date 22 dp right of the left edge, and the
                // last date 22 dp left of five fifths of the usable width, which needs a length of
                // at least 6.
                if (i==0) {
                    drawLabel(canvas,
                            (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - ScreenUtils.dip2px(ApiFactory.getContext(), 30)) / 5 * i+dpToPx(22),
                            rowHeight * 5 + marginBottom,
                            DateUtils2.formatTimestampDay(list.get(i)),
                            8,
                            Color.parseColor("#999999"));
                }
                else if (i==5 ){
                    drawLabel(canvas,
                            (ScreenUtils.getScreenWidth(ApiFactory.getContext()) - ScreenUtils.dip2px(ApiFactory.getContext(), 30)) / 5 * i-dpToPx(22),
                            rowHeight * 5 + marginBottom,
                            DateUtils2.formatTimestampDay(list.get(list.size()-1)),
                            8,
                            Color.parseColor("#999999"));
                }
            }
        }
    }

    /**
     * Text is centred on x; fontSize is in dp and goes through dpToPx, and a new paint is built on
     * each call.
     */
    private void drawLabel(Canvas canvas, float x, float y, String label, int fontSize, int color) {
        // 创建标签画笔
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dpToPx(fontSize));
        labelPaint.setColor(color);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        // 绘制标签
        canvas.drawText(label, x, y, labelPaint);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 22 dp at density 2.75 is
     * 60.5 + 0.5, giving 61.
     */
    private int dpToPx(float dp) {
        return (int) (dp * displayMetrics.density + 0.5f);
    }


}
