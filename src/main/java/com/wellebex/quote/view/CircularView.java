/*
 * Draws a ring split into arcs, one per value, each sized by its absolute value's share of the sum
 * of absolutes and coloured by its position in the indicator colours. When the tag is ABNORMAL or
 * the values sum to zero, only a thin dashed circle is drawn. setValues swaps the array and asks
 * for a redraw through postInvalidate; the colour setters take effect on the next draw.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Ring chart of the fund flow: one arc per value (share of the total) in the indicator colours,
 * with a dotted circle when there is no data (tag CircularDataFlag.ABNORMAL).
 */
public class CircularView extends View {
    public enum CircularDataFlag {
        NORMAL, ABNORMAL
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] indicatorStrings = new String[0];
    private int[] indicatorColors = new int[0];
    private int dottedColor = 0xffd6d6d9;
    private double[] values = new double[0];

    public CircularView(Context context) {
        super(context);
    }

    public void setIndicatorStrings(String[] strings) {
        indicatorStrings = strings;
    }

    public void setIndicatorColor(int[] colors) {
        indicatorColors = colors;
    }

    public void setDottedCircularColor(int color) {
        dottedColor = color;
    }

    public void setValues(double[] values) {
        this.values = values == null ? new double[0] : values;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is an eighth of the shorter side and the radius leaves one stroke of margin: a
        // 200 px square gives stroke 25 and radius 75.
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        RectF oval = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        float total = 0;
        for (double v : values) {
            total += Math.abs(v);
        }
        if (getTag() == CircularDataFlag.ABNORMAL || total == 0) {
            paint.setColor(dottedColor);
            paint.setStrokeWidth(2);
            paint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
            canvas.drawOval(oval, paint);
            // Cleared so the next normal draw is solid; the width is set again at the top of
            // onDraw.
            paint.setPathEffect(null);
            return;
        }
        // Arcs start at the top (-90 degrees) and follow one another; with values {1, -3} the
        // total is 4 and the arcs sweep 90 and 270 degrees. Values past the colour array use the
        // dotted colour.
        float start = -90;
        for (int i = 0; i < values.length; i++) {
            float sweep = (float) (Math.abs(values[i]) / total * 360);
            paint.setColor(i < indicatorColors.length ? indicatorColors[i] : dottedColor);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
