// Stand-in for the mupdf viewer's MuPDFReaderView (not served; the callbacks keep the names its caller overrides):
// a list of the adapter's pages. a(int) is called when another page comes to the top; a(Hit), a() and b() are
// the tap and motion callbacks.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class MuPDFReaderView extends ListView {
    private int displayed;
    private boolean horizontalScrolling;

    public MuPDFReaderView(Context context) {
        super(context);
        setDividerHeight(8);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) b();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first != displayed) a(first);
            }
        });
    }

    public void setHorizontal_scrolling(boolean horizontal) {
        horizontalScrolling = horizontal;
    }

    public int getDisplayedViewIndex() {
        return displayed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getEventTime() - ev.getDownTime() < 200) {
            a(Hit.Nothing);
            a();
        }
        return super.onTouchEvent(ev);
    }

    protected void a(Hit item) {
    }

    protected void a() {
    }

    protected void b() {
    }

    protected void a(int index) {
        displayed = index;
    }
}
