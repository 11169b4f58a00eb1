/*
 * Starts the scroll polling of KLineScrollHandler whenever the kline scroll view is dragged or
 * released, and shares lastScrollX and the message id with that handler. Returning
 * frag.isLoadingMore consumes touches while the window is past the cache, which blocks further
 * scrolling.
 */
package com.syteria.fragment;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class KLineTouchListener implements View.OnTouchListener {
    Handler handler = new KLineScrollHandler(this);
    int lastScrollX = 0;
    final MyStockDetailFrg frag;
    int scrollMessage = -9983761;

    KLineTouchListener(MyStockDetailFrg frg) {
        this.frag = frg;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Action 0 is ACTION_DOWN and needs no poll; 1 (ACTION_UP) and 2 (ACTION_MOVE) each
            // schedule one.
            case 0:
                break;
            case 1:
                this.handler.sendMessageDelayed(this.handler.obtainMessage(this.scrollMessage, view), 1);
                break;
            case 2:
                this.handler.sendMessageDelayed(this.handler.obtainMessage(this.scrollMessage, view), 1);
                break;
        }
        return this.frag.isLoadingMore;
    }
}
