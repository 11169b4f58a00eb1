/*
 * Draws a column of holder names, each with a filled dot and a short line from the left edge, plus
 * a vertical line at x 1 joining the rows when there is more than one. Names are converted to
 * half-width before being drawn and used as tap keys. Names wider than the text area are wrapped
 * with StaticLayout. If the wrapped text is taller than itemHeight, drawContent enlarges
 * itemHeight, recomputes totalHeight, requests layout and a redraw, and abandons the current draw.
 * setData must be called before drawing. A tap in a row posts that row's name as a HolderNameBean
 * through EventBus.
 */
package com.syteria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.bean.HolderNameBean;
import com.syteria.bean.RelMapBean;
import com.syteria.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 相互持股右侧列表
 */
public class RelMapViewRight extends View {
    private Context context;
    private int viewWidth;
    private int viewHeight;

    /**
     * itemHeight starts at 50dp but can grow during drawContent. Nothing shrinks it again, even
     * when setData brings new data.
     */
    private int itemHeight;
    private int itemGap;

    private int strokeWidth;
    private int textSize;
    private int gapWidth;
    private int dotDiameter;
    private int leftMargin;
    private int rightMargin;
    //当前item之间间隔的像素高度
    private int itemGapPx;
    /**
     * Set in setData and recomputed in drawContent when itemHeight grows. Until then it is 0, so
     * onMeasure gives zero height when the height is not exact.
     */
    int totalHeight;

    private RelMapBean.ResultBean.ResBean resBean;
    private Paint linePaint;
    private Paint dotPaint;

    private List<String> holderNames;
    /**
     * Keyed by the half-width name, so duplicate names share one entry, and the later row's
     * rectangle replaces the earlier one.
     */
    Map<String, RectF> rectMap = new HashMap<>();

    public RelMapViewRight(Context context) {
        this(context, null);
    }

    public RelMapViewRight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelMapViewRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        itemGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        gapWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        dotDiameter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        linePaint = createPaint(Color.parseColor("#333333"), 0, Paint.Style.STROKE, strokeWidth);
        dotPaint = createPaint(Color.parseColor("#5475b7"), 0, Paint.Style.FILL, 0);
    }

    private Paint createPaint(int color, int textSize, Paint.Style style, int strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setDither(true);
        paint.setTextSize(textSize);
        paint.setStyle(style);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the height is forced here; the width spec from the parent is used as given.
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (resBean != null) {
            drawContent(canvas);
        }
    }

    private void drawContent(Canvas canvas) {
        rectMap.clear();
        // The text paint is rebuilt on each draw and uses the same colour as the dots.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#5475b7"));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int fontHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // textX + textWidth equals viewWidth, so text runs from textX to the right edge. Example
        // at density 3: leftMargin 48, dot radius 15, half gap 22, rightMargin 24 give textX 109;
        // a 600px view leaves textWidth 491.
        int textWidth = viewWidth - leftMargin - dotDiameter / 2 - gapWidth / 2 - rightMargin;
        Log.e("TAG", textWidth + "  textWidth");
        int textX = leftMargin + dotDiameter / 2 + gapWidth / 2 + rightMargin;
        int halfGapWidth = gapWidth / 2;
        int dotRadius = dotDiameter / 2;
        for (int i = 0; i < holderNames.size(); i++) {
            String text = holderNames.get(i);
            text = toHalfWidth(text);
            //点击范围
            RectF rect = new RectF(0, (itemHeight + itemGap) * i, textX + textWidth, (itemHeight + itemGap) * i + itemHeight);
            // Unlike the text area, the tap rectangle spans the full width from x 0 to the right
            // edge.
            rectMap.put(text, rect);
            Rect Rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), Rect);
            // Adds half the average character width as slack. An empty name has no width and
            // adds none.
            int textALLWidth = Rect.width() + (Rect.width() / Math.max(text.length(), 1) / 2);
            Log.e("TAG", textALLWidth + "  textALLWidth");
            if (textALLWidth > textWidth) {
                // Height needed is the number of lines times fontHeight. Example: 1200px of text
                // in 491px needs ceil(2.44) = 3 lines; with fontHeight 48 that is 144, which fits
                // in 150. Four lines (192) would raise itemHeight to 192.
                int extraHeight = (int) Math.ceil((1.0 * textALLWidth) / textWidth) * fontHeight;
                Log.e("TAG", Math.ceil((1.0 * textALLWidth) / textWidth) + "  Math.ceil((Math.abs(textALLWidth * 1.0 / textWidth)))");
                //文字总高度超过item高度时，放大item高度后重新布局
                if (extraHeight > itemHeight) {
                    // The frame is left partly drawn. The next layout and draw use the larger
                    // height, for which this name fits. Later rows are then checked against the
                    // enlarged height.
                    itemHeight = extraHeight;
                    totalHeight = holderNames.size() * itemHeight + (holderNames.size() - 1) * itemGapPx;
                    requestLayout();
                    invalidate();
                    return;
                }
                // Wraps at textWidth with normal spacing. includepad is true.
                StaticLayout staticLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                canvas.save();
                int startX = textX;
                // This works out to the row top plus (itemHeight - extraHeight - lines - 1)/2 in
                // integer division plus fontMetrics.bottom. Example: 150, 144 and 3 lines give
                // (150 - 144 - 3 - 1)/2 = 1; with bottom 13 the layout starts 14px below the row
                // top.
                float startY = (itemHeight + itemGap) * i + itemHeight - (itemHeight - (itemHeight - extraHeight - (int) (1.0 * Math.ceil((1.0 * textALLWidth) / textWidth)) - 1) / 2 - fontMetrics.bottom);
                canvas.translate(startX, startY);
                staticLayout.draw(canvas);
                canvas.restore();
            } else {
                // Centres one line vertically. With itemHeight 150, fontHeight 48 and bottom 13,
                // the baseline is 150 - 51 - 13 = 86 below the row top.
                canvas.drawText(text, textX, (itemHeight + itemGap) * i + itemHeight - ((itemHeight - fontHeight) / 2) - fontMetrics.bottom, textPaint);
            }

            dotPaint.setAlpha(255);
            // The dot is centred on the row's middle at x = leftMargin + radius. The line joins x
            // 0 to leftMargin at the same height.
            canvas.drawCircle(leftMargin + dotDiameter / 2, (itemHeight + itemGap) * i + (itemHeight / 2), dotDiameter / 2, dotPaint);
            canvas.drawLine(0, (itemHeight + itemGap) * i + (itemHeight / 2), leftMargin, (itemHeight + itemGap) * i + (itemHeight / 2), linePaint);

        }
        if (holderNames.size() > 1) {
            // Joins the first and last row centres using the current, possibly enlarged,
            // itemHeight.
            canvas.drawLine(1, itemHeight / 2, 1, (holderNames.size() - 1) * (itemHeight + itemGap) + (itemHeight / 2), linePaint);
        }

    }

    /**
     * Applies the standard Unicode full-width to half-width mapping: the ideographic space becomes
     * an ASCII space, and characters U+FF01 to U+FF5E shift down by 0xFEE0 to ASCII '!' to '~'.
     * For example, full-width 'Ａ' (65313) becomes 'A' (65). All other characters are unchanged.
     */
    public String toHalfWidth(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * resBean and its holder list must be non-null. itemHeight and itemGap are already in pixels.
     */
    public void setData(RelMapBean.ResultBean.ResBean resBean) {
        this.resBean = resBean;
        holderNames = resBean.getHolderinfo();
        // Uses the current itemHeight, which keeps any enlargement from an earlier draw. For 4
        // names at 192px height and 30px gap this gives 4*192 + 3*30 = 858.
        int itemHeightPx = itemHeight;
        itemGapPx = itemGap;
        totalHeight = holderNames.size() * itemHeightPx + (holderNames.size() - 1) * itemGapPx;
        requestLayout();
    }

    float touchStartX;
    float touchStartY;
    float totalDeltaX;
    float totalDeltaY;
    long touchDownTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                totalDeltaX = 0;
                totalDeltaY = 0;
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                float currX = event.getX();
                float currY = event.getY();
                // Accumulates path length between moves, not net displacement.
                totalDeltaX += Math.abs(currX - touchStartX);
                totalDeltaY += Math.abs(currY - touchStartY);
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The release is ignored only when it is both longer than 200ms and moved over
                // 20px in total on some axis; every other release is handled as a tap.
                if ((System.currentTimeMillis() - touchDownTime > 200) && (totalDeltaX > 20 || totalDeltaY > 20)) {
                    break;
                }
                handleClick(event);
                break;
        }
        // Consuming every action keeps this view receiving the rest of the gesture.
        return true;
    }

    //是否点击了指定的范围
    private synchronized void handleClick(MotionEvent event) {
        try {
            // Posts the half-width name of each rectangle containing the tap. Anything thrown is
            // caught and printed.
            for (Map.Entry<String, RectF> entry : rectMap.entrySet()) {
                if (entry.getValue().contains(event.getX(), event.getY())) {
                    String entryKey = entry.getKey();
                    EventBus.getDefault().post(new HolderNameBean(entryKey));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
