/*
 * Draws the date row under a chart: setData copies each candle's time string into timeLabels and
 * invalidates, and onDraw prints only the first and the last label, each cut to its first 10
 * characters. The first label starts at x 0. The last is placed using a per-label spacing derived
 * from the screen width, then shifted 200 px left. The measured size and the text baseline come
 * from fixed brackets of a screen width read once at construction.
 */
package com.syteria.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.syteria.bean.KdataInfo;
import com.syteria.factory.ApiFactory;
import com.syteria.utils.DeviceInfo;
import com.syteria.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimTimeView extends View {
    private Context context;
    private Resources resources;
    private DisplayMetrics displayMetrics;
    private Paint paint;
    /**
     * Owned by the view: setData clears and refills it instead of keeping the caller's list.
     */
    private List<String> timeLabels = new ArrayList<>();
    private int screenWidth = 0;

    public void setData(List<KdataInfo> tmpList, int size) {
        timeLabels.clear();
        for (int i = 0; i < tmpList.size(); i++) {
            timeLabels.add(tmpList.get(i).getTime());
        }
        invalidate();
    }

    public AnimTimeView(Context context) {
        this(context, null);
    }

    public AnimTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTimeLabels(canvas);
    }

    private void init() {
        resources = context.getResources();

        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        //获取屏幕宽度
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 60 and drops to 40 at 720 and to 30 at 480. Width is nine tenths of
        // the screen width minus a margin, after integer division; for example, 1440 with an "SM"
        // model gives (1440 - 110) / 10 * 9 = 1197.
        int width = 0, height = 60;


        if (screenWidth >= 1440 && DeviceInfo.getDeviceModel().contains("SM")) {
            width = ((ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 110) / 10) * 9;
        } else if (screenWidth >= 1440) {
            width = ((ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 100) / 10) * 9;
        } else if (screenWidth >= 1080) {
            width = ((ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 90) / 10) * 9;
        } else if (screenWidth >= 720) {
            width = ((ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 50) / 10) * 9;
            height = 40;
        } else if (screenWidth >= 480) {
            width = ((ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 40) / 10) * 9;
            height = 30;
        } else {
            // Below 480 the width stays 0 and the height is the size from the spec.
            height = MeasureSpec.getSize(heightMeasureSpec);
        }


        setMeasuredDimension(width, height);
    }

    private void drawTimeLabels(Canvas canvas) {

        // Nothing is drawn until setData supplies at least one label. Below 480, height and
        // textdis both stay 0.
        if (timeLabels.size() > 0) {
            int height = 0;
            float textdis = 0;
            if (screenWidth >= 1440 && DeviceInfo.getDeviceModel().contains("SM")) {
                height = 40;
                // textdis is computed in int arithmetic before it becomes a float, so the fraction
                // is dropped: at 1080 with 60 labels, (1080 - 100) / 10 * 9 = 882, and 882 / 60 =
                // 14.
                textdis = (((ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 100) / 10) * 9) / timeLabels.size();
            } else if (screenWidth >= 1440) {
                height = 40;
                textdis = (((ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 100) / 10) * 9) / timeLabels.size();
            } else if (screenWidth >= 1080) {
                height = 40;
                textdis = (((ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 100) / 10) * 9) / timeLabels.size();
            } else if (screenWidth >= 720) {
                height = 30;
                textdis = (((ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 50) / 10) * 9) / timeLabels.size();
            } else if (screenWidth >= 480) {
                height = 20;
                textdis = (((ScreenUtils.getScreenWidth(ApiFactory.getContext()) - 40) / 10) * 9) / timeLabels.size();
            }
            // Only the two ends are drawn, and with a single label only the first branch runs. The
            // last label's x is textdis * (n - 1) - 200, for example 14 * 59 - 200 = 626. Each
            // time string must hold at least 10 characters, or substring throws
            // StringIndexOutOfBoundsException.
            for (int i = 0; i < timeLabels.size(); i++) {
                if (i == 0) {//第一个
                    drawText(canvas, textdis * i, height, timeLabels.get(i).substring(0, 10), 12, Color.parseColor("#999999"));
                } else if (i == timeLabels.size() - 1) {//最后一个
                    drawText(canvas, textdis * i - 200, height, timeLabels.get(i).substring(0, 10), 12, Color.parseColor("#999999"));
                }
            }
        }
    }

    /**
     * 绘制文字
     *
     * @param canvas 画布
     * @param x      字体开始位置的X点坐标
     * @param y      字体基线Y轴坐标
     * @param text   要写的字
     * @param size   字体大小
     * @param color  要写字的颜色
     */
    private void drawText(Canvas canvas, float x, float y, String text, int size, int color) {
        // 实例化画笔
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置字体大小
        p.setTextSize(dpToPx(size));
        // 设置字体颜色
        p.setColor(color);
        // 设置对齐方式
        p.setTextAlign(Paint.Align.LEFT);
        // 绘制字体
        canvas.drawText(text, x, y, p);
    }

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return px值
     */
    private int dpToPx(float dpValue) {
        // Converts dp to pixels by adding 0.5 and truncating, which rounds to the nearest pixel.
        return (int) (dpValue * displayMetrics.density + 0.5f);
    }


}
