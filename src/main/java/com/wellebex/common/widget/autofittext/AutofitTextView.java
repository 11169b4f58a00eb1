/*
 * Keeps a single-line text view's text within its width. maxTextSize holds the size last set
 * through setTextSize, in pixels. refit shrinks the drawn size from it in 1-pixel steps whenever
 * the text, the size or the view's size changes.
 */
package com.wellebex.common.widget.autofittext;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Single-line TextView that shrinks its text (down to half the set size) until it fits the width.
 */
public class AutofitTextView extends AppCompatTextView {

    private float maxTextSize;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        // getTextSize is in pixels, whatever unit the size was set in.
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Only sizes set from outside become the new maximum. refit uses super.setTextSize, which
        // bypasses this override, so shrinking never lowers the maximum.
        maxTextSize = getTextSize();
        refit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refit();
    }

    private void refit() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so nothing is fitted until onSizeChanged runs.
        if (width <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        // A copy, so trial sizes don't change the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Stops once the text fits or the size is no longer above half the maximum. Starting from
        // 40 px the smallest result is 20 px; starting from 41 px it is also 20 px, just under
        // half.
        while (size > maxTextSize / 2 && paint.measureText(text) > width) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Skips the call when the size is unchanged, which avoids a needless relayout.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
