// Stand-in for the mupdf viewer's MuPDFReaderView (not served): a list of the adapter's pages. onMoveToChild(int) is
// called when another page comes to the top; onHit(Hit) and onTapMainDocArea() are the tap callbacks, onDocMotion()
// the motion callback.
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
                if (scrollState != SCROLL_STATE_IDLE) onDocMotion();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first != displayed) onMoveToChild(first);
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
            onHit(Hit.Nothing);
            onTapMainDocArea();
        }
        return super.onTouchEvent(ev);
    }

    protected void onHit(Hit item) {
    }

    protected void onTapMainDocArea() {
    }

    protected void onDocMotion() {
    }

    protected void onMoveToChild(int index) {
        displayed = index;
    }
}
