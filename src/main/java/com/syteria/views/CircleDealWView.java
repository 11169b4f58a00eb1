/*
 * Draws the same kong/duo pie as a chart whose slices grow with a float angle, alongside a start
 * method that launches a 500 ms animation. Each onDraw refills the values and colors lists from
 * the two strings and calls drawChart, which walks the lists clockwise from the top and draws each
 * slice only once angle has passed its start. At an angle of exactly 270 it paints the finished
 * pie over the slices. Labels follow the same centring and mirroring rules as the plain pie, and a
 * leading minus on either value shows a plain circle with a fixed label instead. onMeasure sizes
 * the square from the screen width read at construction.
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
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.syteria.utils.DeviceInfo;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CircleDealWView extends View {
    private String kongData;
    private String duoData;

    /**
     * Current sweep limit in degrees, compared in drawChart against each slice's start angle.
     */
    float angle;
    /**
     * Side length in pixels of the square view; on screens narrower than 480 it keeps its initial
     * 200.
     */
    int circleSize = 200;
    // 每一个块块的大小的集合
    private List<String> values = new ArrayList<String>();
    // 每一块的颜色
    private ArrayList<Integer> colors = new ArrayList<Integer>();
    private Paint paint;
    private RectF arcBounds;//弧形限定矩形区域
    private Context context;
    private ValueAnimator animator;

    private DecimalFormat decimalFormat;
    private DisplayMetrics displayMetrics;

    private int screenWidth;

    public CircleDealWView(Context context) {
        this(context, null);
    }

    /**
     * This constructor sets context, paint and decimalFormat, which drawing needs.
     */
    public CircleDealWView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        decimalFormat = new DecimalFormat("0.0");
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
        // The lists are rebuilt every frame so slice order stays kong (green) then duo (red).
        // drawChart reads both values, so nothing is drawn until both setters have run.
        if (kongData != null && duoData != null) {
            values.clear();
            colors.clear();
            values.add(kongData);
            values.add(duoData);
            colors.add(Color.parseColor("#55d1b5"));
            colors.add(Color.parseColor("#f1757f"));
            drawChart(canvas);
        }
    }

    /**
     * 获取屏幕尺寸
     */
    private void initDisplay() {
        displayMetrics = new DisplayMetrics();
        screenWidth = ScreenUtils.getScreenWidth(context);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the size depends only on screenWidth, as in the plain
        // pie.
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
        // Since the bounds start at the origin, centerX is both the centre and the radius.
        arcBounds = new RectF(0, 0, circleSize, circleSize);
        if (kongData.startsWith("-") || duoData.startsWith("-")) {
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX(), paint);
            drawLabel(canvas, arcBounds.centerX(), arcBounds.centerY() + 15, "停牌", 14, Color.parseColor("#666666"));
        } else {
            float beginAngle = -90.0f;
            for (int i = 0; i < values.size(); i++) {
                // Float.valueOf throws on null strings, unlike the NumberUtils parses
                // below, so values must be set here. For example, 25 gives 90
                // degrees.
                float f = Float.valueOf(values.get(i)) * 1.0f / 100 * 360.0f;
                // A slice is drawn only when its size is non-negative and angle has passed its
                // start; the sweep, angle − beginAngle, is not capped at f, so a later slice
                // paints over an earlier slice's overrun. With kong 30 and duo 70 the slices start
                // at -90 and 18, so duo first appears when angle reaches 18.
                if (Math.min(f, angle - beginAngle) >= 0.0f) {
                    paint.setColor(colors.get(i));
                    canvas.drawArc(arcBounds, beginAngle, angle - beginAngle, true, paint);
                }
                beginAngle += f;
            }

            // Only an exact match with 270 repaints the finished pie, the full duo circle first
            // and then the kong wedge, over the animated slices.
            if (angle == 270) {
                paint.setColor(Color.parseColor("#f1757f"));
                canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.centerX(), paint);

                float f = (float) (NumberUtils.parseDouble(kongData, 0D).doubleValue() * 3.6);

                paint.setColor(Color.parseColor("#55d1b5"));
                canvas.drawArc(arcBounds, -90, f, true, paint);
            }
        }
        //绘制空百分比
        double kongBeginAngle = -90;

        double kongPlus = NumberUtils.parseDouble(kongData, 0D) * 3.6 / 2;
        double kongAngle = ((kongBeginAngle + kongPlus) * Math.PI / 180);
        // For example, circleSize 180 and kong 30 put the label at -36 degrees, 45 px from the
        // centre, at (126.4, 63.5).
        int f1 = circleSize / 4;
        float kongStartX = (float) (arcBounds.centerX() + f1 * Math.cos(kongAngle));
        float kongStartY = (float) (arcBounds.centerY() + f1 * Math.sin(kongAngle));

        //绘制多百分比
        double duoBeginAngle = -90;

        double duoPlus = NumberUtils.parseDouble(duoData, 0D) * 3.6 / 2;
        double duoAngle = ((duoBeginAngle + duoPlus) * Math.PI / 180);
        int f2 = circleSize / 4;
        // Mirroring across the vertical axis puts the label in the middle of the duo slice when
        // both values add to 100.
        float duoStartX = (float) (arcBounds.centerX() - f2 * Math.cos(duoAngle));
        float duoStartY = (float) (arcBounds.centerY() + f2 * Math.sin(duoAngle));

        // A side that parses to zero gets no label, and the other side's label moves to the
        // centre; when both are zero, both labels are drawn there.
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


    /**
     * 画标签文本
     */
    private void drawLabel(Canvas canvas, float startX, float startY, String text, int textSize, int color) {
        // startY is the baseline, and centre alignment makes startX the middle of the text.
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtils.sp2px(context, textSize));
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);//画笔起始点位置，文字的中线位置
        canvas.drawText(text, startX, startY, textPaint);
    }

    /**
     * 开始动画
     */
    public void start() {
        // Both lists are assigned at declaration, so the animation starts even before the first
        // onDraw has filled them.
        if (values != null && colors != null) {
            startAnimation();
        }
    }

    /**
     * 启动0到360度、时长500毫秒的属性动画
     */
    private void startAnimation() {
        // The animation runs once from 0 to 360 over 500 ms, easing in and out, and each update
        // goes to an AhQuote built with this view.
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new AhQuote(this));
        animator.start();
    }


}
