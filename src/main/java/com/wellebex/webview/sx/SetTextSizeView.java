/*
 * Draws a horizontal track with evenly spaced dots and a shadowed knob on the selected dot, and
 * lets the user pick a dot by touch. onSizeChanged computes the dot positions that onDraw and the
 * touch handlers read, so it must run before the first draw. Touch releases update
 * currentProgress, which setCurrentProgress can also set directly, and each release reports the
 * current index to OnPointResultListener. XML attributes supply the line colour, the dot colour
 * and the dot count.
 */
package com.wellebex.webview.sx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.webview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置字体大小进度条，线条+若干个点
 */
public class SetTextSizeView extends View {
    //线的颜色
    private int lineColor;
    //点的颜色
    private int circleColor;
    //点的个数
    private int totalCount;
    private int viewHeight;
    private int viewWidth;
    //画笔
    private Paint linePaint;
    private Paint circlePaint;
    private Paint textPaint;
    //线的颜色默认值
    private int defaultLineColor = Color.GRAY;
    //点的颜色默认值
    private int defaultCircleColor = Color.RED;
    private int defaultTotalCount = 5;
    private int defaultProgress = 1;
    //线条宽度
    private int strokeWidth = CommonUtils.dpToPx(1.0F);
    private int circleRadius = CommonUtils.dpToPx(4.0F);
    /**
     * Index of the selected dot. It must stay within 0 to totalCount - 1 because onDraw indexes
     * points with it.
     */
    private int currentProgress = defaultProgress;
    //拖动的位置
    private float dragX = 0;
    /**
     * Dot centres in order, rebuilt on each size change. Index i matches progress value i.
     */
    private List<Point> points = new ArrayList<Point>();
    /**
     * X of the last ACTION_DOWN, compared on release to tell a tap from a slide.
     */
    float touchDownX = 0;
    private boolean dragging = false;
    /**
     * Horizontal pixels between neighbouring dot centres, set in onSizeChanged.
     */
    private int pointSpacing;
    private OnPointResultListener pointResultListener;

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    public void setOnPointResultListener(OnPointResultListener pointResultListener) {
        this.pointResultListener = pointResultListener;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        //属性array数组
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SetTextSizeView);
        // Only attributes present in the XML are visited. A field whose attribute is absent keeps
        // its Java initial value.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            readAttribute(index, typedArray);
        }
        // recycle returns the array to the framework, so it must not be read afterwards.
        typedArray.recycle();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(lineColor);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setDither(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        //设置字体大小
        textPaint.setTextSize(CommonUtils.dpToPx(14.0F));

        // A software layer lets the shadow layer on circlePaint render, because
        // hardware-accelerated drawing does not draw shadow layers on shapes on older Android
        // versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        circlePaint.setShadowLayer(2, 0, 0, Color.rgb(33, 33, 33));
    }

    private void readAttribute(int index, TypedArray typedArray) {
        if (index == R.styleable.SetTextSizeView_lineColor) {
            lineColor = typedArray.getColor(index, defaultLineColor);
        } else if (index == R.styleable.SetTextSizeView_circleColor) {
            circleColor = typedArray.getColor(index, defaultCircleColor);
        } else if (index == R.styleable.SetTextSizeView_totalCount) {
            totalCount = typedArray.getInteger(index, defaultTotalCount);
        }
    }

    /**
     * 在onMeasure完成之后确定view的大小，之后可以设置点在自定义view中的位置
     * 将各个圆的位置信息存在List<Point>维护
     *
     * @param w    控件的宽度
     * @param h    控件的高度
     * @param oldw 控件原先的宽度
     * @param oldh 控件原先的高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        // Requires totalCount of at least 2. Take 35 dp as 70 px, circleRadius as 8 px, a width of
        // 1000 px and 5 dots: (1000 - 140 - 16) / 4 = 211 by integer division, giving centres at
        // 78, 289, 500, 711 and 922.
        pointSpacing = (viewWidth - CommonUtils.dpToPx(35.0F) * 2 - circleRadius * 2) / (totalCount - 1);
        points.clear();
        for (int i = 0; i < totalCount; i++) {
            int x = CommonUtils.dpToPx(35.0F) + circleRadius + pointSpacing * i;
            // All dots share one row 30 dp from the top, and onDraw reads this y from the first
            // point.
            int y = CommonUtils.dpToPx(30.0F);
            points.add(new Point(x, y));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画线
        canvas.drawLine(CommonUtils.dpToPx(35.0F), points.get(0).y,
                viewWidth - CommonUtils.dpToPx(35.0F),
                points.get(0).y, linePaint);
        // The track runs from 35 dp to the width minus 35 dp, and each dot is a 2 dp circle drawn
        // with the line paint.
        for (Point point : points) {
            canvas.drawCircle(point.x, point.y, CommonUtils.dpToPx(2.0F), linePaint);
        }
        //文字
        textPaint.setColor(getResources().getColor(R.color.common_aaaaaa));
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("", CommonUtils.dpToPx(5.0F), points.get(0).y, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("", viewWidth - CommonUtils.dpToPx(5.0F), points.get(0).y, textPaint);
        //依据拖和选择坐标
        float x;

        // y comes from points, so onDraw fails if onSizeChanged has not filled the list.
        float y = points.get(0).y;
        if (dragging) {
            // While dragging, the knob is clamped between the first and last dot so it never
            // leaves the track.
            if (dragX < points.get(0).x) {
                dragX = points.get(0).x;
            } else if (dragX > points.get(totalCount - 1).x) {
                dragX = points.get(totalCount - 1).x;
            }
            x = dragX;
            // -1 matches no label index, so every label gets the neutral colour during a drag.
            drawLabels(canvas, -1);
        } else {
            // Otherwise the knob sits on the selected dot, and that dot's label takes the dot
            // colour.
            x = points.get(currentProgress).x;
            drawLabels(canvas, currentProgress);
        }
        //画圆点
        canvas.drawCircle(x, y, circleRadius, circlePaint);
    }

    /**
     * 画圈上方的文字
     *
     * @param canvas 绘制时的图布
     */
    void drawLabels(Canvas canvas, int selIndex) {
        //内容
        String[] labels = {"", "", ""};
        //文字居中
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Labels are drawn over the first three dots, so the view needs at least three dots. Each
        // label sits 12 dp above its dot.
        for (int i = 0; i < labels.length; i++) {
            textPaint.setColor(i == selIndex ? circleColor : getResources().getColor(R.color.common_444444));
            canvas.drawText(labels[i], points.get(i).x,
                    points.get(i).y - CommonUtils.dpToPx(12.0F), textPaint);

        }
    }

    /**
     * touch事件处理点击和拖动
     *
     * @param event 触摸事件
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 获取x坐标
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                // Each press resets dragging, so a gesture starts on the tap path.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragX = event.getX();
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // dragX is cleared so a later drag does not start from a stale position.
                this.dragX = 0;
                float movedX = event.getX();
                if (dragging) {
                    Point changePoint = findPointBySpacing(movedX);
                    if (changePoint != null) {
                        this.invalidate();
                    }
                } else {
                    // A release within 30 px of the press counts as a tap. A wider slide changes
                    // nothing when not dragging.
                    float dealtX = Math.abs(touchDownX - movedX);
                    if (dealtX < 30) {
                        if (findPointByTouch(movedX) != null) {
                            this.invalidate();
                        }
                    }
                }
                // The listener is told on every release, even if the selection stayed the same.
                if (pointResultListener != null) {
                    pointResultListener.onPointResult(currentProgress);
                }
                touchDownX = 0;
                dragging = false;
                break;
        }
        // Returning true claims the gesture so that MOVE and UP events keep arriving.
        return true;
    }

    /**
     * 依据两个圆的位置信息，判断滑动位置是否超过一半，超过则滑向下一个圈
     *
     * @param movedX 点的x值
     */
    private Point findPointBySpacing(float movedX) {
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            // pointSpacing / 2 uses integer division, so a spacing of 211 gives a 105 px window.
            // The first dot within it wins and sets currentProgress as a side effect.
            if (Math.abs(point.x - movedX) < pointSpacing / 2) {
                currentProgress = i;
                return point;
            }
        }

        return null;
    }

    /**
     * 查找距离点击位置30像素以内的圆
     *
     * @param movedX 点的x值
     */
    private Point findPointByTouch(float movedX) {
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            // A fixed 30 px window that does not scale with screen density. With dots 211 px
            // apart, a tap matches at most one dot.
            if (Math.abs(point.x - movedX) < 30) {
                currentProgress = i;
                return point;
            }
        }

        return null;
    }

    /**
     * Receives the selected dot index after each finger release.
     */
    public interface OnPointResultListener {
        /**
         * 返回当前点的状况
         *
         * @param pointResult 点的状况
         */
        void onPointResult(int pointResult);
    }
}
