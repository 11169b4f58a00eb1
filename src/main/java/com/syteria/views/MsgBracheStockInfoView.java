/*
 * Draws the background of a price chart: six dashed horizontal lines and, below them, the times of
 * the first and last kline. setKLineData stores the list and invalidates; onDraw draws the time
 * labels first, then the grid, both on raw pixel rows spaced by rowHeight from topMargin. init
 * caches the screen width, which sizes the lines and places the last time label, and the display
 * metrics that dpToPx needs.
 */
package com.syteria.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.syteria.R;
import com.syteria.bean.KlineBean;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgBracheStockInfoView extends View {
    private Paint paint;
    private Context context;
    private Resources resources;
    private DisplayMetrics displayMetrics;

    private int rowHeight = 90;//横线之间的间距
    private List<KlineBean> klineData = new ArrayList<>();
    /**
     * Pixel offset of the first grid line; the six lines sit at y = 30, 120, 210, 300, 390 and
     * 480.
     */
    private int topMargin = 30;

    private int screenWidth = 0;//屏幕的宽度

    public MsgBracheStockInfoView(Context context) {
        this(context, null);
    }

    public MsgBracheStockInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    public void setKLineData(List<KlineBean> klineData) {
        this.klineData = klineData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTimeLabels(canvas);
        drawGridLines(canvas);
    }

    private void init() {
        resources = context.getResources();
        displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = ScreenUtils.getScreenWidth( context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        //宽
        if (specModeWidth != MeasureSpec.EXACTLY) {
            // A non-exact width gives 0, so the layout has to supply an exact width.
            specSizeWidth = 0;
        }
        //高
        if (specModeHeight != MeasureSpec.EXACTLY) {
            // Default height of 520 raw pixels, enough to hold the time labels on their baseline
            // at 510.
            specSizeHeight = 520;
        }
        setMeasuredDimension(specSizeWidth, specSizeHeight);
    }

    /**
     * 绘制横线（6横）
     *
     * @param canvas 画布
     */
    private void drawGridLines(Canvas canvas) {
        paint.setStrokeWidth(2);
        paint.setColor(resources.getColor(R.color.gray));
        paint.setStyle(Paint.Style.STROKE);

        int screenWidthTem = 0;
        // Line length depends on the screen width; every width falls into one of the branches.
        if (screenWidth >= 1440) {
            // A 1440-wide screen gives lines of 930, 1080 gives 680 and 720 gives 520.
            screenWidthTem = screenWidth - 510;
        } else if (screenWidth >= 1080) {
            screenWidthTem = screenWidth - 400;
        } else {
            screenWidthTem = screenWidth - 200;
        }
        for (int i = 0; i < 6; i++) {
            Path path = new Path();
            path.moveTo(0, i * rowHeight + topMargin);
            path.lineTo(screenWidthTem, i * rowHeight + topMargin);
            // Dashes of 5 on and 5 off with phase 1; set before each path so the paint, in STROKE
            // mode, draws each line dashed.
            DashPathEffect effects = new DashPathEffect(new float[]{5, 5}, 1);
            paint.setPathEffect(effects);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 画左右标签
     *
     * @param canvas
     */
    private void drawTimeLabels(Canvas canvas) {
        int leftMaenTwo = dpToPx(124);
        // Right edge for the last time label: the screen width minus 124dp.
        int maxmin = screenWidth - leftMaenTwo;
        if (klineData != null && klineData.size() > 0) {
            List<String> timeList = new ArrayList<>();
            for (int i = 0; i < klineData.size(); i++) {
                timeList.add(klineData.get(i).getTime());
            }
            // Only i = 0 and i = 5 draw anything; both labels share the baseline rowHeight·5 +
            // 2·topMargin = 510, below the lowest grid line at 480.
            for (int i = 0; i < 6; i++) {
                if (i == 0) {
                    // The screen width / 5 is multiplied by i = 0, so x is 0 and the first time
                    // starts at the left edge.
                    drawAlignedText(canvas, true, ScreenUtils.getScreenWidth(ApiFactory.getContext()) / 5 * i, rowHeight * 5 + 1 * topMargin * 2, timeList.get(0), 8, Color.parseColor("#999999"));
                } else if (i == 5) {
                    // Index size − 1 holds the last kline's time, drawn so that it ends at maxmin.
                    String timeLast = timeList.get(klineData.size() - 1);
                    drawAlignedText(canvas, false, maxmin, rowHeight * 5 + 1 * topMargin * 2, timeLast, 8, Color.parseColor("#999999"));
                }
            }
        }
    }

    /**
     * 绘制对齐文本
     *
     * @param canvas     画布
     * @param leftAlign  文本是否靠左对齐
     * @param x          x坐标值
     * @param y          y坐标值
     * @param text       文本
     * @param fontSize   字体大小
     * @param fontColor  字体颜色
     */
    private void drawAlignedText(Canvas canvas, boolean leftAlign, float x, float y, String text, int fontSize, int fontColor) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dpToPx(fontSize));
        textPaint.setColor(fontColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment, leftAlign shifts by half the width so the text starts at x.
        // Otherwise the centre lands at x − w/2, so the text ends at x.
        canvas.drawText(text, leftAlign ? x + textPaint.measureText(text) / 2 : x - textPaint.measureText(text) / 2, y, textPaint);
    }

    /**
     * 将dp转换成屏幕的物理像数
     *
     * @param dpValue 需要转换成px值的dp值
     * @return 返回dp值在具体物理机上转化为的px值
     */
    private int dpToPx(float dpValue) {
        //获取手机屏幕的像素密度
        float density = displayMetrics.density;
        // Rounds to the nearest pixel, e.g. 8dp at density 2.625 is 21.5, which gives 21.
        return (int) (dpValue * density + 0.5f);
    }
}
