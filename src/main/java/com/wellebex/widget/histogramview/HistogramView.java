/*
 * Draws one vertical bar per HistogramEntry, each scaled by its absolute value against the
 * largest, with a label under the bar, a top label above it and an optional baseline. setData
 * copies the entries and reruns init, which resets the text sizes and bottom margin to their
 * defaults, so those setters take effect only when called after setData. The setters just store
 * values, which onDraw reads on the next draw.
 */
package com.wellebex.widget.histogramview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.widget.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HistogramView extends View {
    private Paint linePaint = new Paint();
    private Paint barPaint = new Paint();
    private Paint textPaint = new Paint();
    private List<HistogramEntry> items = new ArrayList<>();
    private int textOffset = 10;
    //    Bar presentation details
    private float barWidthScale = 1;
    private float spacingScale = 1;
    /**
     * Space kept both below the baseline and above the tallest bar; init sets it to 30 dp.
     */
    private float bottomMargin = 0;
    private float chartHeight;
    private float labelSpacing;
    private boolean showDivision = true;
    private boolean equalToBarColor = false;
    private float topTextSize;
    private float bottomTextSize;
    private float padding;

    private int topTextColor = 0xff999999;
    private int bottomTextColor = 0xff666666;
    private int divisionColor = 0xfff0f0f0;

    public HistogramView(Context context) {
        super(context);
        init();
    }

    public HistogramView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HistogramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setColor(Color.GRAY);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);

        topTextSize = ViewUtils.dpToPx(getContext(), 12);
        bottomTextSize = ViewUtils.dpToPx(getContext(), 10);

        barPaint.setAntiAlias(true);

        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        bottomMargin = ViewUtils.dpToPx(getContext(), 30);
        labelSpacing = ViewUtils.dpToPx(getContext(), 20);
        textPaint.setTextSize(bottomTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null || items.size() == 0)
            return;
        int width = getWidth();
        int height = getHeight();
        double maxNum = 0;


        float barWidth = 0;
        for (HistogramEntry entry : items) {
            if (maxNum < Math.abs(entry.getValue())) {
                maxNum = Math.abs(entry.getValue());
            }
            barWidth += entry.getBarWidth();
        }
        // Bars are spread so the first starts at padding and the last ends near width minus
        // padding; the cast is applied before the integer division. Example: width 600, three bars
        // of 100 px and padding 0 give gaps of (600 - 300) / 2 = 150 px. A single bar gets no gap.
        int distance = items.size() > 1 ? (int) (width - barWidth - padding * 2) / (items.size() - 1) : 0;

        float startX = padding;

        float baseY = height - bottomMargin;
        chartHeight = height - bottomMargin * 2;
        // The tallest bar spans from bottomMargin down to baseY. Example: height 400 and
        // bottomMargin 90 give chartHeight 220; with a maximum of 50 the ratio is 4.4, so a value
        // of 25 has its top at 220 - 110 + 90 = 200. When all values are zero, the ratio is 0 and
        // every bar has zero height.
        double ratio = maxNum == 0 ? 0 : chartHeight / maxNum;

        for (int i = 0; i < items.size(); i++) {
            HistogramEntry entry = items.get(i);
            barPaint.setStrokeWidth(entry.strokeWidth);

            int left = (int) startX;
            int top = (int) ((chartHeight - Math.abs(entry.getValue()) * ratio) + bottomMargin);
            int right = left + entry.getBarWidth();
            int bottom = (int) baseY + 0;
            // barPaint is shared across bars: a solid color clears any shader and a gradient
            // replaces it, while an entry with neither keeps the previous bar's paint.
            if (entry.barColor != -1) {
                barPaint.setColor(entry.barColor);
                barPaint.setShader(null);
            } else {
                if (entry.getGradientColors() != null) {
                    barPaint.setShader(barPaint.getShader());
                    Shader mShader = new LinearGradient(  //创建线性渐变，还有其他的渐变效果
                            left, top,right,  bottom, entry.getGradientColors(),//色值数组
                            new float[]{ 0, 1 },
                            Shader.TileMode.CLAMP);
                    barPaint.setShader(mShader);
                }
            }
            canvas.drawRect(new Rect(left, top, right, bottom), barPaint);

            // Advanced before the labels are drawn, which is why the labels use the saved left
            // instead of startX.
            startX += entry.getBarWidth() + distance;

            textPaint.setColor(bottomTextColor);
            // A label at least as wide as the bar plus the gap drops to 8 dp; otherwise it uses
            // bottomTextSize.
            if (textPaint.measureText(entry.label) >= (entry.getBarWidth() + distance)) {
                textPaint.setTextSize(ViewUtils.dpToPx(getContext(), 8));
            } else {
                textPaint.setTextSize(bottomTextSize);
            }
            // Centered on the bar, with the baseline barWidth/2 + textOffset below it; for a 100
            // px bar that is 60 px below.
            canvas.drawText(entry.label, left + entry.getBarWidth() /2, bottom + entry.getBarWidth()/2 + textOffset, textPaint);

            if (equalToBarColor)
                topTextColor = entry.topTextColor;
            textPaint.setColor(topTextColor);
            textPaint.setTextSize(topTextSize);
            canvas.drawText(entry.getTopLabel(), left + entry.getBarWidth() / 2, top - textOffset, textPaint);
        }

        if (showDivision) {
            Paint divisionPaint = new Paint();
            divisionPaint.setStrokeWidth(ViewUtils.dpToPx(getContext(), 1));
            divisionPaint.setColor(divisionColor);
            canvas.drawLine(0, baseY, getWidth(), baseY, divisionPaint);
        }
    }

    public void setTopTextColor(int topTextColor) {
        this.topTextColor = topTextColor;
    }

    public void setBottomTextColor(int bottomTextColor) {
        this.bottomTextColor = bottomTextColor;
    }

    public void settTopTextSize(float topTextSize) {
        this.topTextSize = topTextSize;
    }

    public void settBottomTextSize(float bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
    }

    public void setDivisionColor(int divisionColor) {
        this.divisionColor = divisionColor;
    }

    /**
     * Sets bottomMargin, the space above the bars and below the baseline; setData overwrites it
     * with 30 dp.
     */
    public void settTextHeight(float textHeight) {
        this.bottomMargin = textHeight;
    }

    /**
     * Copies the caller's list, so later changes to it do not reach the view until setData is
     * called again.
     */
    public void setData(List<HistogramEntry> items) {
        this.items.clear();
        this.items.addAll(items);
        init();
    }

    public void setDivision(boolean showDivision) {
        this.showDivision = showDivision;
    }

    public void setEqualWithHistogramColor(boolean equal) {
        this.equalToBarColor = equal;
    }

    public float getPadding() {
        return padding;
    }

    /**
     * A float overload, separate from View's int padding; onDraw uses it only as the horizontal
     * inset of the bars.
     */
    public void setPadding(float padding) {
        this.padding = padding;
    }
}
