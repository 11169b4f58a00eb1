/*
 * Touch listener for MyStockDetailAloneAct. On some touch actions it posts a message carrying the
 * touched view to its own ChatScrollHandler after a 1 ms delay. The activity's interceptTouch flag
 * decides whether the touch is consumed.
 */
package com.syteria.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ButtonRepeatTouchListener implements View.OnTouchListener {

    final MyStockDetailAloneAct activity;
    Handler repeatHandler;
    int repeatWhat;
    int touchState;

    ButtonRepeatTouchListener(MyStockDetailAloneAct activity) {
        this.activity = activity;
        this.touchState = 0;
        // Every message this listener posts uses this what code.
        this.repeatWhat = -9983761;
        this.repeatHandler = new ChartScrollHandler(this);
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only action codes 1 and 2 post a message, one per event. A run of such events therefore
        // queues one delayed message for each event.
        switch (motionEvent.getAction()) {
            case 1:
                this.repeatHandler.sendMessageDelayed(this.repeatHandler.obtainMessage(this.repeatWhat, view), 1L);
                break;
            case 2:
                this.repeatHandler.sendMessageDelayed(this.repeatHandler.obtainMessage(this.repeatWhat, view), 1L);
                break;
            default:
                break;
        }
        // The activity, not this listener, decides whether the event is consumed.
        return this.activity.interceptTouch;
    }
}
