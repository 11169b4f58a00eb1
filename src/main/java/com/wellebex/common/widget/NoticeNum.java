package com.wellebex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.common.utils.CommonUtils;

/** The row of page dots under a pager or flipper; the dot of the current page is highlighted. */
public class NoticeNum extends LinearLayout {
    private int onRes;
    private int offRes;
    private int count;
    private int selected;

    public NoticeNum(Context context) {
        this(context, null);
    }

    public NoticeNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** The dot drawable of the current page. */
    public void setRadioOnBack(int drawableRes) {
        onRes = drawableRes;
        refresh();
    }

    /** The dot drawable of the other pages. */
    public void setRadioOffBack(int drawableRes) {
        offRes = drawableRes;
        refresh();
    }

    /** Shows num dots, the first selected. */
    public void setNum(int num) {
        count = num;
        selected = 0;
        removeAllViews();
        int margin = CommonUtils.dpToPx(3);
        for (int i = 0; i < num; i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            addView(new ImageView(getContext()), lp);
        }
        refresh();
    }

    /** Marks the dot of a page; a page out of range (e.g. before setNum) is ignored. */
    public void select(int position) {
        if (position >= 0 && position < count) {
            selected = position;
            refresh();
        }
    }

    /** The next page's dot, from the last back to the first. */
    public void next() {
        select(count == 0 ? 0 : (selected + 1) % count);
    }

    public void prev() {
        select(count == 0 ? 0 : (selected - 1 + count) % count);
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(dot(i == selected));
        }
    }

    private Drawable dot(boolean on) {
        int res = on ? onRes : offRes;
        if (res != 0) {
            return ContextCompat.getDrawable(getContext(), res);
        }
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(on ? Color.WHITE : 0x80FFFFFF);
        int size = CommonUtils.dpToPx(6);
        d.setSize(size, size);
        return d;
    }
}
