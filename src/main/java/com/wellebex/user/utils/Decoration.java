/*
 * Draws a horizontal divider, 1dp tall by default, under list rows: getItemOffsets reserves
 * dividerHeight pixels below every item, and onDrawOver paints a rectangle into that gap. The
 * rectangle is inset by the parent's padding and by the optional start and end paddings.
 */
package com.wellebex.user.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class Decoration extends RecyclerView.ItemDecoration {
    private int dividerHeight = 1;
    private Paint paint;
    /**
     * -1 means no extra inset; any other value is added to the parent's own padding.
     */
    private int paddingStart = -1;
    private int paddingEnd = -1;

    public interface Callback {
        boolean needDivider(int position);
    }

    public Decoration(Context context) {
        this(context, -1, -1);
    }

    public Decoration(Context context, int paddingStart, int paddingEnd) {
        this(context, -1, paddingStart, paddingEnd);
    }

    public Decoration(Context context, int divideHeightDp, int paddingStart, int paddingEnd) {
        // Only -1 is replaced, by 1dp in pixels (2 at density 2.0); any other value is stored as a
        // raw pixel count.
        if (-1 == divideHeightDp) {
            divideHeightDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources
                    ().getDisplayMetrics());
        }
        this.dividerHeight = divideHeightDp;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFD1D6DA);
        paint.setStyle(Paint.Style.FILL);
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved below every item, including the last one, which gets no divider drawn.
        outRect.set(0, 0, 0, dividerHeight);
    }

    // Draws a divider below every child except the last one
    private void drawDividers(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        if (paddingStart != -1)
            left += paddingStart;
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        if (paddingEnd != -1)
            right -= paddingEnd;
        int childCount = parent.getChildCount();
        // getChildCount counts only attached views, so the skipped child is the last one on
        // screen, not necessarily the adapter's last item.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            this.paint.setColor(0xFFDDDDDD);
            c.drawRect(left, top, right, bottom, this.paint);
        }
    }
}
