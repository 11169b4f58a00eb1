/*
 * Draws a titled bar chart around one horizontal axis: positive bars rise above it, negative bars
 * hang below, and each bar carries its formatted value with a label under the chart. setData
 * stores the items and their largest absolute value, which scales every bar to at most 50dp.
 * onDraw makes two passes. The first measures each item, caches its text, width and height on the
 * BarItem, and works out the room needed above and below the axis. The second draws the title,
 * axis line, bars, values and labels, centered across the view. Title and label colors come from
 * the setters except under the night skin.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  绘制直方图
 */
public class HistogramView extends View {

    /**
     * Shared by every instance and keeps at most one fraction digit, so 15.34 is shown as "15.3".
     */
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance();
    static {
        numberFormat.setMaximumFractionDigits(1);
    }

    /** 镜像: 数值画在柱体对侧 **/
    private boolean mirrorValueDraw = true;

    private Paint titlePaint;
    private Paint valuePaint;
    private Paint labelPaint;
    private Paint dividerPaint;

    private String title;
    private String[] indicatorStrings;

    private int titleColor = 0xff333333;
    private int indicatorColor = 0xff333333;
    private int dividerColor = 0xff999999;
    private int posValueColor = 0xffe84b4b;
    private int negaValueColor = 0xff29ae1b;

    /**
     * Copy-on-write: each loop in onDraw walks a snapshot, so a setData during drawing does not
     * throw ConcurrentModificationException.
     */
    private List<BarItem> items = new CopyOnWriteArrayList<>();
    /**
     * Stays -1 when there are no items, and each bar then gets height 0.
     */
    private float maxAbsValue = -1;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        titlePaint = new Paint();
        titlePaint.setTextSize(CommonUtils.dpToPx(14));
        titlePaint.setTextAlign(Align.CENTER);
        titlePaint.setColor(titleColor);
        titlePaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(CommonUtils.dpToPx(13));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(CommonUtils.dpToPx(13));

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setStyle(Paint.Style.STROKE);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMirrorValueDrawEnabled(boolean enabled) {
        this.mirrorValueDraw = enabled;
    }

    public void setPosValueColor(int posValueColor) {
        this.posValueColor = posValueColor;
    }

    public void setNegaValueColor(int negaValueColor) {
        this.negaValueColor = negaValueColor;
    }

    /**
     * Takes effect at the next onDraw, and only outside the night skin. The same holds for
     * setIndicatorColor.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setIndicatorColor(int textColor) {
        this.indicatorColor = textColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        // Written to the paint at once because onDraw never resets dividerPaint's color.
        dividerPaint.setColor(dividerColor);
    }

    public void setIndicatorStrings(String[] indicatorStrings) {
        this.indicatorStrings = indicatorStrings;
    }

    public String[] getIndicatorStrings() {
        return indicatorStrings;
    }

    /**
     * Replaces the items and recomputes maxAbsValue. It does not invalidate the view, so the
     * caller must request a redraw.
     */
    public void setData(List<HistogramView.BarItem> barItems) {
        items.clear();
        maxAbsValue = -1;
        if (barItems != null && barItems.size() > 0) {
            items.addAll(barItems);
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            float val = Math.abs(items.get(i).value);
            if (val > maxAbsValue) {
                maxAbsValue = val;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        String skin = SkinManager.getInstance().getCurrentSkin();
        final float kDefPadding = CommonUtils.dpToPx(10.666667f);
        final float kDefTitleMargin = CommonUtils.dpToPx(18.666666f);
        final float kDefBarMargin = CommonUtils.dpToPx(10);
        final float kDefBarWidth = CommonUtils.dpToPx(33);
        final float kDefBarTextMargin = CommonUtils.dpToPx(5);
        final float kDefBarMaxHeight = CommonUtils.dpToPx(50);

        float top = kDefPadding + getScrollY();
        float x = (canvas.getWidth() >> 1) + getScrollX();
        float y = top;
        // 记录最小负值与最大正值, 决定轴下方与上方的高度
        float minNegValue = 0;
        // Starts at -1 so that a value of 0 still counts as the first non-negative extreme and
        // reserves room above the axis.
        float maxPosValue = -1;
        int totalWidth = 0;

        if(!skin.equals("night")) {
            titlePaint.setColor(titleColor);
        }else{
            titlePaint.setColor(getContext().getResources().getColor(R.color.common_999999));
        }

        if(!skin.equals("night")) {
            labelPaint.setColor(indicatorColor);
        }else{
            labelPaint.setColor(0xff999999);
        }
        float bbx0 = 0;
        float bbx1 = 0;

        Paint.FontMetrics fontMetrics = valuePaint.getFontMetrics();
        float ymet = (float) Math.abs(Math.ceil(fontMetrics.descent - fontMetrics.ascent));
        int itemCount = items.size();
        int i = 0;
        for (BarItem barItem : items) {
            if (barItem == null) {
                return;
            }
            float value = barItem.value;
            String label = barItem.label;
            String valueStr = numberFormat.format(value);
            float valWidth = valuePaint.measureText(valueStr);
            float labWidth = label == null ? 0 : labelPaint.measureText(label);
            // The element width is the widest of the value text, the 33dp bar and the label. This
            // keeps the bar and both texts inside one slot.
            float eleWid = Math.max(Math.max(valWidth, kDefBarWidth), labWidth);
            // Scales linearly against the largest magnitude. With a maximum of 20, a value of -5
            // gets a 12.5dp bar.
            float barH = maxAbsValue > 0 ? kDefBarMaxHeight * Math.abs(value) / maxAbsValue : 0;
            float valueAreaHeight = ymet + kDefBarTextMargin;
            // In mirror mode the value text sits across the axis, so the bar side needs only the
            // bar. Otherwise the text stacks on the bar's far end.
            float barAreaHeight = mirrorValueDraw ? barH : valueAreaHeight + barH;
            barItem.valueText = valueStr;
            barItem.labelWidth = eleWid;
            barItem.barHeight = barH;
            // bbx0 collects the room needed above the axis and bbx1 the room needed below it. A
            // negative bar lies below, and in mirror mode its value text lies above.
            if (value < 0) {
                if (mirrorValueDraw) {
                    bbx0 = Math.max(valueAreaHeight, bbx0);
                }
                // Only a new extreme updates the bar-side room. This suffices because bar height
                // grows with |value|.
                if (value < minNegValue) {
                    bbx1 = Math.max(barAreaHeight, bbx1);
                    minNegValue = value;
                }
            } else {
                if (mirrorValueDraw) {
                    bbx1 = Math.max(valueAreaHeight, bbx1);
                }
                if (value > maxPosValue) {
                    bbx0 = Math.max(barAreaHeight, bbx0);
                    maxPosValue = value;
                }
            }
            // Sums element widths plus one margin between neighbours but none after the last,
            // truncating to int at each step.
            totalWidth = (int) (totalWidth + eleWid);
            if (i != itemCount - 1) {
                totalWidth = (int) (totalWidth + kDefBarMargin);
            }
            i++;
        }

        Paint.FontMetrics fontMetrics2 = titlePaint.getFontMetrics();
        float ymetTitle = (float) Math.abs(Math.ceil(fontMetrics2.ascent));
        float ymetTitle2 = (float) Math.abs(Math.ceil(fontMetrics2.descent - fontMetrics2.ascent));
        // y2 is the title baseline at top plus ascent. y3 is where the chart starts, below the
        // title line and its margin.
        float y2 = y + ymetTitle;
        float y3 = y + kDefTitleMargin + ymetTitle2;
        y = y3;
        if (title != null) {
            canvas.drawText(title, x, y2, titlePaint);
        }
        x = x - totalWidth / 2;
        // Moving down by the room reserved above places y on the axis line.
        y += bbx0;
        // The axis line runs 40dp past both ends of the bars: x5 works out to the last bar's edge
        // plus 40dp.
        float x4 = x - CommonUtils.dpToPx(40);
        float x5 = totalWidth + x4 + CommonUtils.dpToPx(80);
        float y4 = y + 0.5f;
        canvas.drawLine(x4, y4, x5, y4, dividerPaint);
        int i2 = 0;
        for (BarItem barItem2 : items) {
            if (barItem2 == null) {
                return;
            }
            float value2 = barItem2.value;
            String valueStr2 = barItem2.valueText;
            String label2 = barItem2.label;
            float barH2 = barItem2.barHeight;
            float eleWid2 = barItem2.labelWidth;
            float barx0;
            if (value2 < 0) {
                // A negative bar starts one pixel below the axis and extends downward. barx0 holds
                // the bar's top y.
                float bary = y + 1;
                float valY = mirrorValueDraw ? y - kDefBarTextMargin - ((float) Math.abs(Math.ceil(fontMetrics.descent))) : bary + barH2 + kDefBarTextMargin + ((float) Math.abs(Math.ceil(fontMetrics.ascent)));
                barx0 = bary;
                y3 = valY;
                valuePaint.setColor(negaValueColor);
            } else {
                // A positive bar's bottom sits on the axis.
                float bary2 = y - barH2;
                float barx02 = bary2;
                y3 = mirrorValueDraw ? y + 1 + kDefBarTextMargin + ((float) Math.abs(Math.ceil(fontMetrics.ascent))) : barx02 - kDefBarTextMargin - ((float) Math.abs(Math.ceil(fontMetrics.descent)));
                barx0 = barx02;
                valuePaint.setColor(posValueColor);
            }
            // Centers the fixed-width bar inside its element slot.
            float barx1 = x + (eleWid2 - kDefBarWidth) / 2.0f;
            canvas.drawRect(barx1, barx0, barx1 + kDefBarWidth, barx0 + barH2, valuePaint);
            valuePaint.setTextAlign(Align.CENTER);
            float tx = (eleWid2 / 2.0f) + x;
            if (!TextUtils.isEmpty(valueStr2)) {
                canvas.drawText(valueStr2, tx, y3, valuePaint);
            }
            // All labels share one baseline under the deepest content below the axis, plus a
            // 10.67dp gap.
            float labY = y + 1 + bbx1 + CommonUtils.dpToPx(10.666667f) + ((float) Math.abs(Math.ceil(fontMetrics.ascent)));
            labelPaint.setTextAlign(Align.CENTER);
            if (!TextUtils.isEmpty(label2)) {
                canvas.drawText(label2, tx, labY, labelPaint);
            }
            // Advances exactly as the first pass measured, so the bars span totalWidth and stay
            // centered.
            x += eleWid2;
            if (i2 != itemCount - 1) {
                x += kDefBarMargin;
            }
            i2++;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at 200dp whatever the content, and width is whatever the parent offers.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, CommonUtils.dpToPx(200));
    }

    /**
     * value and label come from the caller. The other three fields are filled by onDraw's first
     * pass and read by its second, and labelWidth holds the whole element width.
     */
    public static class BarItem {
        float value;
        String label;

        float barHeight;
        String valueText;
        float labelWidth;

        public BarItem(String label, float value) {
            this.label = label;
            this.value = value;
        }
    }
}
