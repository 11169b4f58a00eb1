/*
 * An AutoCompleteTextView that draws a suffix string at its right edge and a clear icon just left
 * of it, and clears both text and suffix when the icon is tapped. onDraw works out the icon
 * position on every draw and stores it in clearIconBounds, and onTouchEvent hit-tests against that
 * stored rectangle, so taps use the position from the last draw. Spacing and icon size are
 * converted from dp once in the constructors.
 */
package com.wellebex.winner.trade.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;

public class TradeAutoCompleteTextView extends AutoCompleteTextView {

    private String rightText;

    private Rect textBounds = new Rect();

    private Rect clearIconBounds = new Rect();

    /**
     * This is the gap between the clear icon's right edge and the suffix text.
     */
    private int rightMargin = 0;

    private int verticalOffset = 0;

    private int clearIconSize = 0;

    public TradeAutoCompleteTextView(Context context) {

        super(context);
        initDimens();
    }

    public TradeAutoCompleteTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initDimens();
    }

    public TradeAutoCompleteTextView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initDimens();
    }

    private void initDimens() {

        rightMargin = CommonUtils.dpToPx(8.0F);
        verticalOffset = CommonUtils.dpToPx(2.0F);
        clearIconSize = CommonUtils.dpToPx(16.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (!TextUtils.isEmpty(rightText)) {
            Paint paint = getPaint();
            getDrawingRect(textBounds);

            // The stored suffix itself loses all whitespace, so after the first draw getRightText
            // returns the stripped string.
            rightText = rightText.replaceAll("\\s*", "");

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textWidth = paint.measureText(getText().toString());
            float rightTextWidth = paint.measureText(rightText);
            float rightTextHeight = (float) Math.ceil(fontMetrics.descent
                    - fontMetrics.ascent);
            float originTextSize = paint.getTextSize();

            // When the typed text plus suffix would not fit in the content width less 5px, the
            // suffix is drawn at a smaller size and remeasured, so the placement below uses the
            // narrower width.
            if (textWidth + rightTextWidth > textBounds.width()
                    - getPaddingStart() - getPaddingEnd() - 5) {
                paint.setTextSize(getResources().getDimensionPixelSize(
                        R.dimen.common_textsize_13));
                rightTextWidth = paint.measureText(rightText);
            }

            // For example, a drawing-rect right of 600, a suffix width of 80 and right padding of
            // 20 put the suffix at x = 500.
            float left = textBounds.right - rightTextWidth - getPaddingRight();
            float bottom = (textBounds.bottom + rightTextHeight) / 2
                    - CommonUtils.dpToPx(3.0F);

            canvas.drawText(rightText, left, bottom, paint);

            Drawable clearIcon = getResources().getDrawable(
                    R.drawable.clear_stock_code);
            // For example, at density 3 a suffix at x = 500 puts the icon's right edge at 476 and
            // its left edge at 428, with its bottom 6px below the text baseline.
            clearIconBounds.right = (int) left - rightMargin;
            clearIconBounds.bottom = (int) bottom + verticalOffset;
            clearIconBounds.left = clearIconBounds.right - clearIconSize;
            clearIconBounds.top = clearIconBounds.bottom - clearIconSize;
            clearIcon.setBounds(clearIconBounds);
            clearIcon.draw(canvas);

            // The paint is shared with the view's own text, so its size must be restored after
            // drawing the suffix.
            paint.setTextSize(originTextSize);
        }

    }

    public void setRightText(String rightText) {

        this.rightText = rightText;
        invalidate();
    }

    public String getRightText() {

        return this.rightText;
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!TextUtils.isEmpty(rightText)) {
            // The hit test runs only while a suffix is shown. Any touch action inside the icon
            // clears the field, and the event is still passed on to the superclass afterwards.
            if (clearIconBounds.contains((int) event.getX(), (int) event.getY())) {
                setText("");
                setRightText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
