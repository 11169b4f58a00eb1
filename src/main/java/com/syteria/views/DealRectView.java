/*
 * Draws a small volume sparkline. setData stores a list of KlineBean volumes and a change string,
 * then asks for a redraw. onMeasure gives the view a fixed size for each screen-width tier. onDraw
 * picks a matching vertical unit and sets the line color from the sign of the change string. It
 * then draws a flat line when the list is empty or the volumes are all equal, and otherwise a
 * polyline scaled between the minimum and maximum volume. Both paths stroke the line, fill the
 * area beneath with a vertical gradient and end by writing the change string near the top.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.syteria.bean.KlineBean;
import com.syteria.utils.DeviceInfo;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;
import com.syteria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DealRectView extends View {
    private Context context;
    private Paint linePaint;
    private Paint fillPaint;
    private DisplayMetrics displayMetrics;
    /**
     * Screen width, cached once in init from ScreenUtils. Both onMeasure and onDraw branch on it
     * at the 1440, 1080, 720 and 480 thresholds.
     */
    private int screenWidth = 0;
    /**
     * Width chosen in onMeasure and reused during drawing as the horizontal extent of both paths
     * and as the label's x position. It stays 0 when the screen is narrower than 480.
     */
    private int viewWidth = 0;
    int viewHeight;
    double scaleFactor = 0; // 小屏不缩放 用默认值；
    /**
     * Only getVol of each item is read. setData may replace the list with null, and onDraw then
     * draws nothing.
     */
    private List<KlineBean> klineList = new ArrayList<KlineBean>();
    /**
     * onDraw recomputes this color from changeText on every pass, before any drawing. It is used
     * for the stroke, the gradient start and the label.
     */
    private int lineColor = Color.parseColor("#f1757f");
    /**
     * A leading minus sign selects the alternate line color. The value must be non-null when
     * onDraw runs, because startsWith is called on it.
     */
    private String changeText = "";

    public DealRectView(Context context) {
        super(context);
        this.context = context;
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    public DealRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    /**
     * Stores both references as given, without copying the list, and invalidates so onDraw renders
     * with them. s must not be null.
     */
    public void setData(List<KlineBean> klist, String s) {
        this.klineList = klist;
        this.changeText = s;
        invalidate();
    }

    /**
     * Runs from both constructors after the paints exist. It caches the screen width that drives
     * every size decision.
     */
    private void init() {
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // defaultTS is the vertical unit for both drawing paths: 44 from width 1080 up, 28 from
        // 720, 24 from 480. Below 480 it stays 0, which puts every point at y = 0.
        int defaultTS = 0;
        if (screenWidth >= 1440 && DeviceInfo.getDeviceModel().contains("SM")) {
            defaultTS = 44;
            scaleFactor = 10;
        } else if (screenWidth >= 1440) {
            defaultTS = 44;
            scaleFactor = 10;
        } else if (screenWidth >= 1080) {
            defaultTS = 44;
            scaleFactor = 5;
        } else if (screenWidth >= 720) {
            defaultTS = 28;
            scaleFactor = 0;
        } else if (screenWidth >= 480) {
            defaultTS = 24;
            scaleFactor = 0;
        }
        if (changeText.startsWith("-")) {
            lineColor = Color.parseColor("#55d1b5");
        } else {
            lineColor = Color.parseColor("#f1757f");
        }
        // An empty list gives max 0 and min 0, so it takes the flat branch, which draws nothing
        // because the list has no items. Lists whose volumes are all the same positive number also
        // land there, which avoids the zero range that drawVolumeCurve divides by.
        if (klineList != null) {
            if (maxVol(klineList) == minVol(klineList)) {
                drawFlatVolume(canvas, defaultTS);
            } else {
                drawVolumeCurve(canvas, defaultTS);
            }
        }
    }

    /**
     * 成交量持平时画线
     *
     * @param canvas
     */
    private void drawFlatVolume(Canvas canvas, int deafultTS) {

        Path path = new Path();
        Path linePath = new Path();
        int height = getHeight();
        // The line sits at y = 2 * defaultTS, for example 88 in a 220-tall view when defaultTS is
        // 44. The fill path climbs from the bottom-left to that line, runs across and drops to the
        // bottom-right, and the FILL style closes it along the bottom edge.
        if (klineList.size() >= 1) {
            linePath.moveTo(0, 2 * deafultTS);
            linePath.lineTo(0, 2 * deafultTS);
            path.moveTo(0, height - 1);
            path.lineTo(0, 2 * deafultTS);
            linePath.lineTo(viewWidth, 2 * deafultTS);
            path.lineTo(viewWidth, 2 * deafultTS);
            path.lineTo(viewWidth, height - 1);
            // linePaint must be reset here because drawLabel reconfigured it for text on the
            // previous draw.
            linePaint.reset();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth((float) 4);
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
            fillPaint.reset();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(linePath, linePaint);
            // The gradient runs vertically from lineColor at y = 10 to the second color at the
            // bottom edge, so the fill fades downward.
            LinearGradient mShader = new LinearGradient(0, 10, 0, height - 1,
                    new int[]{lineColor, Color.parseColor("#11ffffff")},
                    null, Shader.TileMode.REPEAT); // 一个材质,打造出一个线性梯度沿著一条线。
            fillPaint.setShader(mShader); // 设置渐变色
            canvas.drawPath(path, fillPaint);
            // The label is drawn last because drawLabel resets linePaint. After the reset the
            // alignment is the default LEFT, so the text starts at the horizontal center rather
            // than being centered on it, with its baseline at y = 40.
            drawLabel(
                    canvas,
                    NumberUtils.toInt(Integer.valueOf(viewWidth), 0) / 2,
                    40, changeText, 10, lineColor, linePaint);
        }
    }

    /**
     * 画量
     *
     * @param canvas
     */
    private void drawVolumeCurve(Canvas canvas, int defaultTS) {
        float v = maxVol(klineList);
        float m = minVol(klineList);
        // other maps the volume range onto 3 * defaultTS pixels. With defaultTS 44, the highest
        // volume lands at 220 - 132 - 22 = 66 and the lowest at 220 - 22 = 198, inside the 220
        // height. Units 28 and 24 give the same margins in the 140 and 120 heights.
        float other = (3 * defaultTS) / (v - m); // 按高度缩放成交量，上下留白
        Path path = new Path();
        Path fillPath = new Path();
        int height = getHeight();
        float y = 5 * defaultTS - (Float.valueOf(klineList.get(0).getVol()) - m) * other;
        y -= defaultTS / 2;
        path.moveTo(0, y);
        // The fill path starts at the bottom-left corner and climbs to the first point, so the
        // area under the curve can be closed after the loop.
        fillPath.moveTo(0, height - 1);
        fillPath.lineTo(0, y);
        float x = 0;
        // Point i sits at i times the step derived from viewWidth and size - 1 gaps, so the last
        // point reaches the right edge. With a single item the loop does not run and x stays 0.
        for (int i = 1; i < klineList.size(); i++) {
            x = i * NumberUtils.toFloat(Double.valueOf(StringUtils.divideToDouble(viewWidth, klineList.size() - 1, 4)), 0f);
            float newY = 5 * defaultTS - (Float.valueOf(klineList.get(i).getVol()) - m) * other;
            newY -= defaultTS / 2;
            path.lineTo(x, newY);
            fillPath.lineTo(x, newY);
        }
        // Dropping from the last point to the bottom edge lets the fill close back along the
        // bottom to its start.
        fillPath.lineTo(x, height - 1);
        // This reset is needed because drawLabel left text settings on linePaint during the
        // previous draw.
        linePaint.reset();
        linePaint.setAntiAlias(true);
        //先画线，然后在画线下面的填充色
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(3);
        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, linePaint);
        LinearGradient mShader = new LinearGradient(0, 10, 0, height - 1,
                new int[]{lineColor, Color.parseColor("#11ffffff")},
                null, Shader.TileMode.REPEAT);
        fillPaint.setShader(mShader);
        canvas.drawPath(fillPath, fillPaint);
        drawLabel(
                canvas,
                NumberUtils.toInt(Integer.valueOf(viewWidth), 0) / 2,
                40, changeText, 10, lineColor, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each tier gets a fixed size, width by height: 240x220, 200x220, 180x140 and 140x120.
        // Below 480 only the height comes from the spec, and the width stays 0. Otherwise the
        // measure specs are ignored.
        if (screenWidth >= 1440 && DeviceInfo.getDeviceModel().contains("SM")) {
            viewHeight = 220;
            viewWidth = 240;
            scaleFactor = 1.6;
        } else if (screenWidth >= 1440) {
            viewHeight = 220;
            viewWidth = 240;
            scaleFactor = 1.6;
        } else if (screenWidth >= 1080) {
            viewHeight = 220;
            viewWidth = 200;
            scaleFactor = 1f;
        } else if (screenWidth >= 720) {
            viewHeight = 140;
            viewWidth = 180;
            scaleFactor = 1f;
        } else if (screenWidth >= 480) {
            viewHeight = 120;
            scaleFactor = 1f;
            viewWidth = 140;
        } else {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 在图上画文字
     *
     * @param canvas
     * @param x      画的x轴位置
     * @param y      画的y轴位置
     * @param txt    要显示文字
     * @param size   文字大小
     * @param color  颜色
     * @param mPaint
     * @return 返回占用宽度
     */
    private int drawLabel(Canvas canvas, float x, float y, String txt,
                          int size, int color, Paint mPaint) {
        Paint p = mPaint;

        // Resets the caller's paint, so any style set on it before is lost. Both callers draw
        // their line before calling this.
        p.reset();
        p.setStrokeWidth((float) 3);
        p.setColor(lineColor);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setDither(true);
        // size passes through ScreenUtils.sp2px before being used as the text size.
        p.setTextSize(ScreenUtils.sp2px(context, size));
        p.setColor(color);
        p.setAntiAlias(true);

        canvas.drawText(txt, x, y, p);
        // Returns the width of the measured text bounds. Both callers ignore it.
        Rect r = new Rect();
        p.getTextBounds(txt, 0, txt.length(), r);
        return r.width();
    }

    /**
     * Starts from 0, so the result is never below 0. Positive volumes give their real maximum, and
     * an empty list returns 0.
     */
    private float maxVol(List<KlineBean> vollist) {
        float max = 0;
        for (int i = 0; i < vollist.size(); i++) {
            if (Float.valueOf(vollist.get(i).getVol()) > max) {
                max = Float.valueOf(vollist.get(i).getVol());
            }
        }

        return max;
    }

    private float minVol(List<KlineBean> vollist) {
        // Seeds with the first volume rather than 0 so positive volumes yield their real minimum.
        // An empty list returns 0, matching maxVol.
        float min = 0;
        if (vollist.size() > 0) {
            min = Float.valueOf(vollist.get(0).getVol());
            for (int i = 0; i < vollist.size(); i++) {
                if (Float.valueOf(vollist.get(i).getVol()) < min) {
                    min = Float.valueOf(vollist.get(i).getVol());
                }
            }
        }

        return min;
    }
}
