/*
 * A ListView that lets one listener watch each touch event dispatched to it. dispatchTouchEvent
 * passes the event to the listener set through setOnCatchEventListener, then returns the
 * ListView's own dispatch result, so the listener can observe touches but cannot consume or block
 * them.
 */
package com.wellebex.quote.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CatchEventListView extends ListView {

    /**
     * Null until set; with no listener, touches pass straight to the normal ListView handling.
     */
    private CatchEventListener listener;

    public CatchEventListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public CatchEventListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchEventListView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            listener.onCatchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface CatchEventListener {
        void onCatchEvent(MotionEvent event);
    }

    public void setOnCatchEventListener(CatchEventListener listener) {
        this.listener = listener;
    }
}
