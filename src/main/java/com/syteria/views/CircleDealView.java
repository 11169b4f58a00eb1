/*
 * Draws a fixed-size pie chart from two percentage strings, kong and duo, passed in through the
 * setters, each of which stores its value and invalidates the view so onDraw runs again. onMeasure
 * picks a square size from the screen width read once in initDisplay. drawChart fills a circle of
 * that size, paints the kong wedge clockwise from the top, and places centred percentage labels
 * through drawLabel. If either string starts with a minus sign, the pie is replaced by a plain
 * circle with a fixed label.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.syteria.utils.DeviceInfo;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

public class CircleDealView extends View {
    private String kongData;
    private String duoData;

    private Context context;
    /**
     * Side length in pixels of both the square view and the chart; on screens narrower than 480
     * onMeasure leaves it unchanged, so it stays at 200.
     */
    int circleSize = 200;
    private RectF arcBounds;//弧形限定矩形区域
    private Paint paint;

    private DisplayMetrics displayMetrics;

    private int screenWidth;

    public CircleDealView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initDisplay();
    }

    /**
     * Both constructors set context and paint, which drawing needs. Inflation from a layout
     * XML uses this form.
     */
    public CircleDealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initDisplay();
    }

    public void setKongData(String kongData) {
        this.kongData = kongData;
        this.invalidate();
    }

    public void setDuoData(String duoData) {
        this.duoData = duoData;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawChart reads both values, so nothing is drawn until both setters have run.
        if (kongData != null && duoData != null) {
            drawChart(canvas);
        }
    }

    /**
     * 获取屏幕尺寸
     */
    private void initDisplay() {
        displayMetrics = new DisplayMetrics();
        // screenWidth is set only here, at construction, so onMeasure never sees later width
        // changes.
        screenWidth = ScreenUtils.getScreenWidth(context);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored and the view is always circleSize square; a
        // 1080-wide screen gives 180, and a 1440-wide one gives 200 whatever the device model.
        if (screenWidth >= 1440 && DeviceInfo.getDeviceModel().contains("SM")) {
            circleSize = 200;
        } else if (screenWidth >= 1440) {
            circleSize = 200;
        } else if (screenWidth >= 1080) {
            circleSize = 180;
        } else if (screenWidth >= 720) {
            circleSize = 120;
        } else if (screenWidth >= 480) {
            circleSize = 80;
        }
        setMeasuredDimension(circleSize, circleSize);
    }

    private void drawChart(Canvas canvas) {
        paint.setAntiAlias(true); //抗锯齿


        // Because the bounds start at the origin, centerX equals half of circleSize and serves as
        // the radius of every circle drawn below.
        arcBounds = new RectF(0, 0, circleSize, circleSize);

        // A leading minus on either value selects the plain circle, and neither value is parsed in
        // that case.
        if (kongData.startsWith("-") || duoData.startsWith("-")) {
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX(), paint);
            drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 15, "停牌", 14, Color.parseColor("#666666"));
        } else {
            // The full circle is painted in the duo colour first and the kong wedge over it, so
            // duo fills whatever kong leaves.
            paint.setColor(Color.parseColor("#f1757f"));
            canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX(), paint);

            // Percent becomes degrees by multiplying by 3.6, so 30 gives a 108-degree wedge swept
            // clockwise from -90, the top; text that fails to parse falls back to 0 and draws no
            // wedge.
            float f = (float) (NumberUtils.parseDouble(kongData, 0D).doubleValue() * 3.6);

            paint.setColor(Color.parseColor("#55d1b5"));
            canvas.drawArc(arcBounds, -90, f, true, paint);
            //绘制空百分比
            double kongBeginAngle = -90;
            // The kong label sits a quarter of circleSize from the centre, at the middle of its
            // wedge; with circleSize 180 and kong 30 the angle is -36 degrees, giving x = 90 +
            // 45·cos = 126.4 and y = 90 − 26.5 = 63.5.
            double kongPlus = NumberUtils.parseDouble(kongData, 0D) * 3.6 / 2;
            double kongAngle = ((kongBeginAngle + kongPlus) * Math.PI / 180);
            int f1 = circleSize / 4;
            float kongStartX = (float) (arcBounds.centerX() + f1 * Math.cos(kongAngle));
            float kongStartY = (float) (arcBounds.centerY() + f1 * Math.sin(kongAngle));

            //绘制多百分比
            double duoBeginAngle = -90;
            double duoPlus = NumberUtils.parseDouble(duoData, 0D) * 3.6 / 2;
            double duoAngle = ((duoBeginAngle + duoPlus) * Math.PI / 180);
            int f2 = circleSize / 4;
            // Subtracting the cosine mirrors the angle across the vertical axis, which lands in
            // the middle of the duo wedge when the two values add to 100; duo 70 gives 36 degrees
            // mirrored to 144, so x is 53.6 and y is 116.5 for circleSize 180.
            float duoStartX = (float) (arcBounds.centerX() - f2 * Math.cos(duoAngle));
            float duoStartY = (float) (arcBounds.centerY() + f2 * Math.sin(duoAngle));

            // When one side parses to zero, the other side's label goes to the centre, with its
            // baseline 10 px below; a zero side gets no label of its own unless both are zero, in
            // which case both labels are drawn at the centre.
            if (NumberUtils.parseInt(duoData, 0) == 0) {
                drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 10, kongData + "%", 10, Color.parseColor("#ffffff"));
            } else if (NumberUtils.parseInt(kongData, 0) != 0) {
                drawLabel(canvas, kongStartX, kongStartY, kongData + "%", 10, Color.parseColor("#ffffff"));
            }

            if (NumberUtils.parseInt(kongData, 0) == 0) {
                drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 10, duoData + "%", 10, Color.parseColor("#ffffff"));
            } else if (NumberUtils.parseInt(duoData, 0) != 0) {
                drawLabel(canvas, duoStartX, duoStartY, duoData + "%", 10, Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * 画标签文本
     */
    private void drawLabel(Canvas canvas, float startX, float startY, String text, int textSize, int color) {
        // Each label gets a new Paint, with textSize in sp converted to pixels; startY is the text
        // baseline, and centre alignment makes startX the middle of the text.
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtils.sp2px(context, textSize));
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);//画笔起始点位置，文字的中线位置
        canvas.drawText(text, startX, startY, textPaint);
    }
}
