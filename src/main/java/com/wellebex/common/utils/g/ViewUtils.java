package com.wellebex.common.utils.g;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.common.utils.CommonUtils;

/** Sizes for custom-drawn views: dp to pixels and text metrics of a Paint. */
public class ViewUtils {

    public static int dpToPx(float dp) {
        return CommonUtils.dpToPx(dp);
    }

    /** Line height of the paint's text (ascent to descent). */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Distance from the top of the text to its baseline. */
    public static float getTextAscent(Paint paint) {
        return -paint.getFontMetrics().ascent;
    }

    /** What to add to a vertical centre line to get the baseline of text centred on it. */
    public static float getTextCenterOffset(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return -(fm.ascent + fm.descent) / 2;
    }

    /**
     * The largest text size, not above the paint's own, at which text fits in maxWidth; never
     * below minSize. The paint's size is left as it was.
     */
    public static float fitTextSize(String text, float maxWidth, float minSize, Paint paint) {
        float original = paint.getTextSize();
        float size = original;
        while (size > minSize) {
            paint.setTextSize(size);
            if (paint.measureText(text) <= maxWidth) {
                break;
            }
            size -= 1;
        }
        paint.setTextSize(original);
        return Math.max(size, minSize);
    }

    /** Makes a list inside a scroll view as tall as all its rows, so it does not scroll itself. */
    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(lp);
    }
}
