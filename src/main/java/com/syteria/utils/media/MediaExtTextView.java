/*
 * Counts whole seconds on the view's own message queue. start() resets the count to 0 and posts a
 * tick every 1000 ms; each tick adds one, shows the count and passes it to the listener. stop()
 * halts the chain, and the last count stays readable afterwards.
 */
package com.syteria.utils.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Seconds counter of a voice question: shows the seconds since start and tells a listener each
 * second.
 */
public class MediaExtTextView extends TextView {
    public interface OnMyChronometerTickListener {
        void onChronometerTick(int second);
    }

    private OnMyChronometerTickListener listener;
    private int now_time;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends the self-reposting chain once stop() has cleared the flag.
            if (!running) {
                return;
            }
            now_time++;
            setText(String.valueOf(now_time));
            if (listener != null) {
                listener.onChronometerTick(now_time);
            }
            postDelayed(this, 1000);
        }
    };

    public MediaExtTextView(Context context) {
        super(context);
    }

    public MediaExtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyChronometerTickListener(OnMyChronometerTickListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Stopping first keeps a second start() from running two tick chains at once.
        stop();
        now_time = 0;
        setText("0");
        running = true;
        postDelayed(tick, 1000);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public int getNow_time() {
        return now_time;
    }
}
