/*
 * Draws a line chart of ChartPoint values on a Canvas. setData stores the list, works out the
 * vertical value range and the point count, then asks for a redraw. Each onDraw rebuilds the
 * paints and the layout geometry from the current view size, so a size change shows on the next
 * frame. Points are spaced evenly across the width, and valueToY maps each one to a y between the
 * top padding and a bottom band kept for x labels. Empty data shows only the grid, one point shows
 * a single dot, and two or more points draw a filled curve, the grid, the axis labels and a boxed
 * marker for the last value.
 */
package com.wellebex.cash.htzqxjb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.cash.R;
import com.wellebex.cash.htzqxjb.model.ChartPoint;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.List;

/**
 * Description：新钱包添加的折线图
 */

public class CustomCurveChart extends View {

    private Paint gridPaint;
    private Paint textPaint;
    private Paint linePaint;
    private Paint dotPaint;
    private Paint fillPaint; //折线填充阴影的画笔

    /**
     * 间距
     */
    private float padding = 30;
    /**
     * 数据点的个数
     */
    private int pointCount = 1;

    //每个x轴坐标点之间的距离
    private float stepX;
    //每个y轴坐标点之间的距离
    private float stepY;

    //最大值
    private double maxValue = 10;
    //最小值
    private double minValue = 0;

    //原点坐标
    private float originX;
    /**
     * Y of the bottom grid line and the lowest data position; initPaints sets it to the view
     * height minus padding.
     */
    private float originY;

    private Context context;
    /**
     * The list last passed to setData, possibly null; when it has entries, pointCount equals its
     * size.
     */
    private List<ChartPoint> data;

    public CustomCurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomCurveChart(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Stores the points and the range bounds that valueToY uses. Null or empty data falls back to
     * a 0..10 range with one point. A single point keeps the given maximum and sets the minimum to
     * 0. With more points the maximum gets 10% headroom and the minimum drops by 1, clamped at 0.
     * Example: max 4.2 and min 3.5 give a range of 2.5 to 4.62, while min 0.6 gives a minimum of
     * 0.
     */
    public void setData(List<ChartPoint> data, double maxValue, double minValue) {
        this.data = data;
        if (data == null || data.size() <= 0) {
            this.maxValue = 10;
            this.minValue = 0;
            this.pointCount = 1;
        } else if (data.size() == 1) {
            this.maxValue = maxValue;
            this.minValue = 0;
            this.pointCount = data.size();
        } else {
            this.maxValue = maxValue * 1.1;
            double tempMinValue = minValue - 1;
            this.minValue = tempMinValue < 0 ? 0 : tempMinValue;
            this.pointCount = data.size();
        }
        // Layout values depend on the view size, so they are computed later in onDraw rather than
        // here.
        invalidate();
    }


    /**
     * Runs at the start of every onDraw, so the geometry follows the current size and the paint
     * changes made by drawLastPoint never carry into the next frame.
     */
    private void initPaints() {
        originX = 0;
        originY = getHeight() - padding;
        //一个点时，不预留空间了
        if (pointCount == 1) {
            // With one point there are no gaps, so the full width is used and a division by zero
            // is avoided.
            this.stepX = getWidth();
        } else {
            // The width, less a 3 dp margin on the right, is split into pointCount - 1 equal gaps;
            // for example, 4 points over 600 usable pixels give 200 pixels per step.
            this.stepX = (getWidth() - CommonUtils.dpToPxFloat(3))
                    / (pointCount - 1);
        }
        // The area between the top and bottom padding is split into 5 bands, which gives the 6
        // grid lines that drawGrid draws.
        this.stepY = ((float) getHeight() - padding * 2) / 5;

        //坐标系画笔
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setColor(context.getResources().getColor(R.color.common_D1D6DA));
        gridPaint.setStrokeWidth(2);


        //文字画笔
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.common_999999));
        // Axis text uses the padding as its size so it fits the bottom label band.
        textPaint.setTextSize(padding);


        // Rounds the corners where line segments meet, with a 10 pixel radius.
        CornerPathEffect pathEffect = new CornerPathEffect(10);
        //折线画笔
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setDither(true);
        linePaint.setAntiAlias(true);
        linePaint.setColor(context.getResources().getColor(R.color.common_light_blue));
        linePaint.setStrokeWidth(5);
        linePaint.setPathEffect(pathEffect);

        //填充阴影的画笔
        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(context.getResources().getColor(R.color.common_light_blue));
        fillPaint.setStyle(Paint.Style.FILL);

        //圆点画笔
        dotPaint = new Paint();
        dotPaint.setDither(true);
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeWidth(5);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setColor(context.getResources().getColor(R.color.common_light_blue));
    }

    /**
     * Linear map that puts maxValue at padding - 1 and minValue at originY - 1, one pixel above
     * the bottom line. Example: a height of 400 with padding 30 gives originY 370, and a 0..10
     * range puts value 5 at 30 + 340 * 5 / 10 - 1 = 199. Any exception returns 0, the top edge.
     */
    private float valueToY(double value) {
        try {
            if (value == minValue) {
                return originY - 1;
            }
            return (float) (padding + ((originY - padding) * (maxValue - value))
                    / (maxValue - minValue) - 1);
        } catch (Exception ex) {
            return 0;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is filled first because the view paints everything itself.
        canvas.drawColor(context.getResources().getColor(R.color.color1));
        initPaints();

        //无数据
        if (data == null || data.size() <= 0) {
            drawGrid(canvas);
            return;
        }

        // With one point no curve is drawn; the dot sits near the right edge at y = padding, the
        // top of the range, without going through valueToY.
        if (data.size() == 1) {
            //只绘制一个点，多余部分不显示
            canvas.drawCircle(getWidth() - CommonUtils.dpToPx(4), padding,
                    CommonUtils.dpToPx(2.5f), dotPaint);

            drawGrid(canvas);
            drawAxisLabels(canvas);
            return;
        }

        // This order sets the stacking: the filled curve comes first so the grid lines show over
        // it, and the last-point marker comes last so it covers everything else.
        drawCurve(canvas);
        drawGrid(canvas);
        drawAxisLabels(canvas);
        drawLastPoint(canvas);
    }

    /**
     * Draws 6 horizontal lines, stepY apart, going up from originY.
     */
    private void drawGrid(Canvas canvas) {
        float startX, endX, startY, endY;
        float otherStep;
        // One path collects every segment, so each drawPath call also redraws the lines added
        // before it.
        Path pathXP = new Path();
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                otherStep = originX;
            } else {
                // Lines above the bottom one start after the width of the sample text "0.0000",
                // which leaves room for the value labels at the left.
                otherStep = originX + textPaint.measureText("0.0000");
            }
            startX = otherStep;
            endX = getWidth();
            startY = endY = originY - i * stepY;

            pathXP.moveTo(startX, startY);
            pathXP.lineTo(endX, endY);
            canvas.drawPath(pathXP, gridPaint);
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        if (data == null || data.size() <= 0) {
            return;
        }

        // Bottom labels need at least two points: the first is left-aligned at the left edge and
        // the last is right-aligned at the right edge, with the baseline on the view's bottom
        // edge.
        if (data.size() >= 2) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(data.get(0).getLabel(), this.originX, getHeight(), textPaint);

            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(data.get(data.size() - 1).getLabel(), getWidth(), getHeight(), textPaint);
        }

        for (int i = 1; i < 6; i++) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            // The baseline sits half a padding below each line, so the text lies just under it.
            float textY = originY - i * stepY + padding / 2;
            double drawDefValue = this.minValue + i * (this.maxValue - this.minValue) / 5;
            canvas.drawText(AccountUtils.formatNumber(drawDefValue), this.originX + 5, textY, textPaint);
        }

    }

    //画折线
    private void drawCurve(Canvas canvas) {
        // path is the stroked line; filledPath holds the same points one pixel lower and is later
        // closed down to the bottom line to form the shaded area.
        Path path = new Path();
        Path filledPath = new Path();//填充阴影 的折线
        float pointX = originX;
        float pointY;
        for (int i = 0; i < pointCount; i++) {
            pointY = valueToY(data.get(i).getValue());

            //第一个点
            if (i == 0) {
                path.moveTo(pointX, pointY);
                filledPath.moveTo(pointX, pointY + 1);
                //后面点
            } else {
                // Point i sits i steps from the left; the first point stays at originX.
                pointX = originX + i * stepX;
                path.lineTo(pointX, pointY);

                filledPath.lineTo(pointX, pointY + 1);
            }
        }

        //填充阴影的path
        filledPath.lineTo(pointX, originY);
        // Goes from the last point down to the bottom line and back to the origin; close then
        // returns to the first point, which encloses the area under the curve.
        filledPath.lineTo(originX, originY);
        filledPath.close();//闭合

        //渐变
        Shader mShader = new LinearGradient(originX, padding, originX, originY,
                new int[]{0x1A4990E2, 0x1A4990E2}, null, Shader.TileMode.CLAMP);

        // The shape's standard size and its bounds are both the width by shapeHeight, so the path
        // is drawn without scaling.
        float shapeHeight = getHeight() - padding * 2;
        PathShape pathShape = new PathShape(filledPath, getWidth(),
                shapeHeight);
        ShapeDrawable shapeDrawable = new ShapeDrawable(pathShape);
        // The shader's start and end colours are the same, so the shade is one flat translucent
        // tint.
        shapeDrawable.getPaint().setShader(mShader);
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.setBounds(0, 0, getWidth(), (int) shapeHeight);
        shapeDrawable.draw(canvas);
        // The line is stroked after the fill so it sits on top of it.
        canvas.drawPath(path, linePaint);

    }

    //画最后一个点
    private void drawLastPoint(Canvas canvas) {
        // These changes to the shared text paint last only for this frame, because initPaints
        // builds a new paint on each draw.
        textPaint.setTextSize(35);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);

        double lastValue = data.get(data.size() - 1).getValue();
        //背景框宽度
        float rectWidth = textPaint.measureText(String.valueOf(lastValue))
                + CommonUtils.dpToPx(2) * 2;
        // The box is two paddings tall and as wide as the value text plus 2 dp on each side.
        float rectHeight = padding * 2;
        // The dot centre is one radius in from the right edge so the whole circle stays visible.
        float pointX = getWidth() - CommonUtils.dpToPx(2.5f);
        float pointY = valueToY(lastValue);

        canvas.drawCircle(pointX , pointY , CommonUtils.dpToPx(2.5f), dotPaint);

        // The box's right edge sits 4 dp from the view edge and its bottom 4 dp above the point,
        // so the box hangs above the dot.
        float rectX = getWidth() - rectWidth - CommonUtils.dpToPx(4);
        float rectY = pointY - CommonUtils.dpToPx(4);

        canvas.drawRect(rectX, rectY - rectHeight, rectX + rectWidth, rectY, fillPaint);

        float textX = rectX + CommonUtils.dpToPx(2);
        // The baseline sits half a padding above the bottom of the box.
        float textY = rectY - padding / 2;
        canvas.drawText(String.valueOf(lastValue), textX, textY, textPaint);
    }


}
