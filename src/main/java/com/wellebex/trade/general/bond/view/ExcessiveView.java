/*
 * Draws a horizontal timeline of `number` evenly spaced stops. Titles run along the top padding
 * edge, times across the vertical middle, and hollow circles joined by grey segments along the
 * bottom padding edge. Colors, text sizes and the stop count come from XML attributes at
 * construction, and setTitle and setTime fill the two string arrays and request a redraw.
 * onMeasure records the width and height from which the draw methods derive every position. All
 * three draw methods share one Paint, each resetting the properties it relies on first.
 */
package com.wellebex.trade.general.bond.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.trade.general.R;

public class ExcessiveView extends View {


    /**
     * Shared by drawTitle, drawTime and drawDots; any property not reset, such as stroke width,
     * carries over from the previous drawing step.
     */
    private Paint paint;
    private int paintColor1 = 0xFF9B9B9B;
    private int paintColor2 = 0xFF454545;
    private float textSize1 = 12;
    private float textSize2 = 10;
    private int paddingTop = 10;
    private int paddingLeft = 10;
    private int paddingRight = 10;
    private int paddingBottom = 10;

    private String[] times;
    private String[] titles;
    private int number = 3;
    private float dotRadius = 10;
    /**
     * Assigned only in onMeasure; every x and y used for drawing is derived from these two values.
     */
    private float viewWidth;
    private float viewHeight;

    private Context context;


    public ExcessiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    public ExcessiveView(Context context) {
        this(context, null);
    }

    public ExcessiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 初始化属性
     */
    private void initAttributes(AttributeSet attrs) {
        // Text sizes default to 12dp and 10dp converted to pixels here, while the color and count
        // defaults repeat the field initializers.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExcessiveView);
        textSize1 = a.getDimension(R.styleable.ExcessiveView_oneTextSize, dp2px(context, 12));
        textSize2 = a.getDimension(R.styleable.ExcessiveView_twoTextSize, dp2px(context, 10));
        paintColor1 = a.getColor(R.styleable.ExcessiveView_oneTextColor, 0xFF9B9B9B);
        paintColor2 = a.getColor(R.styleable.ExcessiveView_twoTextColor, 0xFF454545);
        number = a.getInteger(R.styleable.ExcessiveView_number, 3);
        a.recycle();

        // Padding is copied once at construction; drawing uses these copies, so padding changed
        // later does not move anything.
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        // Both arrays are sized from the attribute count, and setTitle and setTime only accept
        // input of exactly this length.
        times = new String[number];
        titles = new String[number];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order is titles, then times, then dots and lines, all sharing the same paint.
        drawTitle(canvas);
        drawTime(canvas);
        drawDots(canvas);
    }


    /**
     * 绘制顶部的标题文字
     */
    private void drawTitle(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(paintColor1);
        paint.setTextSize(textSize1);
        paint.setTextAlign(Paint.Align.CENTER);

        // Null entries are skipped, so nothing is drawn for a stop until text has been set for it.
        for (int i = 0; i < number; i++) {
            if (titles[i] == null) {
                continue;
            }
            //计算文字baseline
            float baseline = paddingTop;
            // getTextBaseline centers each title vertically on the paddingTop line. The first and
            // last texts are shifted inward so their edges touch the padding: with centered
            // alignment, x is the padding plus or minus half the measured width.
            if (i == 0) {
                float textLenght = paint.measureText(titles[i]);
                canvas.drawText(titles[i], paddingLeft + textLenght / 2, getTextBaseline(baseline), paint);
            } else if (i == number - 1) {
                float textLenght = paint.measureText(titles[i]);
                canvas.drawText(titles[i], viewWidth - textLenght / 2 - paddingRight, getTextBaseline(baseline), paint);
            } else {
                // Middle texts are centered on their stop. With width 300, padding 10 and number
                // 3, the step is 280 / 2 = 140, so stop 1 sits at x 150.
                canvas.drawText(titles[i], ((viewWidth - paddingRight - paddingLeft) / (number - 1)) * i + paddingLeft, getTextBaseline(baseline), paint);
            }
        }

    }


    /**
     * 绘制中间的时间文字
     */
    private void drawTime(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(paintColor2);
        paint.setTextSize(textSize2);
        paint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < number; i++) {
            if (times[i] == null) {
                continue;
            }
            //计算文字baseline
            float baseline = (viewHeight - paddingTop - paddingBottom) / 2 + paddingTop;
            if (i == 0) {
                float textLenght = paint.measureText(times[i]);
                canvas.drawText(times[i], paddingLeft + textLenght / 2, getTextBaseline(baseline), paint);
            } else if (i == number - 1) {
                float textLenght = paint.measureText(times[i]);
                canvas.drawText(times[i], viewWidth - textLenght / 2 - paddingRight, getTextBaseline(baseline), paint);
            } else {
                canvas.drawText(times[i], ((viewWidth - paddingRight - paddingLeft) / (number - 1)) * i + paddingLeft, getTextBaseline(baseline), paint);
            }
        }
    }


    /**
     * 绘制所有的点
     */
    private void drawDots(Canvas canvas) {
        // 开始画特殊点
        paint.setColor(0xFFF24957);
        // The width of 3 stays on the paint and also applies to the connecting lines drawn below.
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);       // 设置空心
        // 起点
        canvas.drawCircle(paddingLeft + dotRadius, viewHeight - paddingBottom, dotRadius, paint);
        // 终点
        canvas.drawCircle(viewWidth - paddingRight - dotRadius, viewHeight - paddingBottom, dotRadius, paint);
        // 中间的点
        for (int i = 1; i < number - 1; i++) {
            // Middle circles share the x of the middle texts, while the two end circles are inset
            // by dotRadius so they touch the padding edges.
            canvas.drawCircle(((viewWidth - paddingRight - paddingLeft) / (number - 1)) * i + paddingLeft, viewHeight - paddingBottom, dotRadius, paint);
        }

        paint.setColor(0xFFd8d8d8);
        paint.setStyle(Paint.Style.FILL);
        // Each segment leaves a gap next to the circles. With width 300, padding 10, radius 10 and
        // number 3, the first line runs from x 40 to 130, stopping 10 short of the middle circle,
        // which spans 140 to 160.
        canvas.drawLine(paddingLeft + dotRadius * 3, viewHeight - paddingBottom,
                paddingLeft + (viewWidth - paddingRight - paddingLeft) / (number - 1) - dotRadius * 2,
                viewHeight - paddingBottom, paint);

        // Draws the segments between consecutive middle stops; with number 3 the loop runs zero
        // times, leaving only the first and last segments.
        for (int i = 1; i < number - 2; i++) {
            canvas.drawLine(paddingLeft + (viewWidth - paddingRight - paddingLeft) / (number - 1) * (i) + dotRadius * 2,
                    viewHeight - paddingBottom,
                    paddingLeft + (viewWidth - paddingRight - paddingLeft) / (number - 1) * (i + 1) - dotRadius * 2,
                    viewHeight - paddingBottom, paint);
        }

        // The last segment runs from the final middle stop to the end circle. In the same example
        // it spans 170 to 260, leaving 20 before the end circle at 280 to 300.
        canvas.drawLine(paddingLeft + (viewWidth - paddingRight - paddingLeft) / (number - 1) * (number - 2) + dotRadius * 2,
                viewHeight - paddingBottom,
                paddingLeft + (viewWidth - paddingRight - paddingLeft) / (number - 1) * (number - 2 + 1) - dotRadius * 3,
                viewHeight - paddingBottom, paint);
    }


    /**
     * 计算文本的居中位置
     */
    private int getTextBaseline(float top) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // fontMetrics.top is negative, so subtracting half of top plus bottom shifts the baseline
        // until the text's vertical middle lands on the given y.
        int baseline = (int) (top - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        return baseline;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec size whatever the measure mode, so wrap_content yields the full size the
        // parent offers.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }


    /*set 、get、方法*/
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        // Replacing the arrays discards any titles and times already set, and no redraw is
        // requested here, so texts have to be set again to appear.
        this.number = number;
        times = new String[number];
        titles = new String[number];
    }

    public int getPaintColor1() {
        return paintColor1;
    }

    public void setPaintColor1(int paintColor1) {
        this.paintColor1 = paintColor1;
    }

    public int getPaintColor2() {
        return paintColor2;
    }

    public void setPaintColor2(int paintColor) {
        this.paintColor2 = paintColor;
    }

    public float getTextSize1() {
        return textSize1;
    }

    public void setTextSize1(float textSize1) {
        this.textSize1 = textSize1;
    }

    public float getTextSize2() {
        return textSize2;
    }

    public void setTextSize2(float textSize2) {
        this.textSize2 = textSize2;
    }


    /**
     * Returns the internal array itself, not a copy.
     */
    public String[] getTitle() {
        return titles;
    }

    public void setTitle(String title) {
        // String.split drops trailing empty pieces, so "a,b," yields two parts and is ignored when
        // number is 3. Inner empty pieces, as in "a,,c", are shown as "--".
        String[] sss = title.split(",");
        if (sss.length == number) {
            for (int i = 0; i < sss.length; i++) {
                if (sss[i].equals("") || sss[i] == null) {
                    titles[i] = "--";
                } else {
                    titles[i] = sss[i];
                }
            }
        }

        // A redraw is requested even when the input was rejected for a length mismatch.
        invalidate();
    }

    public String[] getTime() {
        return times;
    }

    public void setTime(String[] times) {
        // An array whose length differs from number is ignored and the previous times stay; null
        // or empty entries are shown as "--".
        if (times.length == number) {
            for (int i = 0; i < times.length; i++) {
                if (times[i] == null || times[i].equals("")) {
                    this.times[i] = "--";
                } else {
                    this.times[i] = times[i];
                }
            }
        }
        invalidate();
    }

    private int dp2px(Context _context, float dp) {
        float scale = _context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 10dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, truncated to 26.
        return (int) (dp * scale + 0.5f);
    }


}
