package com.wellebex.gmubase.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Root layout of a page: a status bar filler (hidden until tinted), the header bar and the
 * content area that takes the rest of the height.
 */
public class PageLayout extends LinearLayout {

    private final View fillEmptyPositionView;
    private final LinearLayout header;
    private final LinearLayout content;

    public PageLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        fillEmptyPositionView = new View(context);
        fillEmptyPositionView.setVisibility(GONE);
        addView(fillEmptyPositionView, new LayoutParams(LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        header = new LinearLayout(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = new LinearLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public LinearLayout getContent() {
        return content;
    }

    public LinearLayout getHeader() {
        return header;
    }

    public View getfillEmptyPostionView() {
        return fillEmptyPositionView;
    }

    /** Height of the system status bar in pixels, 0 when the system defines none. */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
