/*
 * Animates the layout width of a given view toward a percentage of the given screen width,
 * starting each new animation from the value last shown. The shared field shown holds the last
 * animated percentage. It drops to 0 when progress goes backwards or when 100 is reached, and
 * reaching 100 also hides the view.
 */
package com.wellebex.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Thin page-load progress line: the given view grows smoothly to the reported share of the
 * screen width and hides when the page has loaded.
 */
public class SlowlyProgressBar {

    private final View bar;
    private final int screenWidth;
    private int height = 3;
    private int step = 1;
    private int shown;
    private ValueAnimator animator;

    public SlowlyProgressBar(View bar, int screenWidth) {
        this.bar = bar;
        this.screenWidth = screenWidth;
    }

    /** Line height in dp. */
    public SlowlyProgressBar setHeight(int dp) {
        this.height = dp;
        return this;
    }

    /** Animation speed: milliseconds per percent are 10 / step. */
    public SlowlyProgressBar setProgressStep(int step) {
        // Values below 1 become 1, so the duration division never divides by zero.
        this.step = Math.max(step, 1);
        return this;
    }

    public void onProgressChange(int progress) {
        setProgress(progress);
    }

    public void setProgress(int progress) {
        if (bar == null) {
            return;
        }
        // A value lower than the one shown, as at the start of a new load, restarts the line from
        // zero instead of shrinking it.
        if (progress < shown) {
            shown = 0;
        }
        bar.setVisibility(View.VISIBLE);
        if (animator != null) {
            // Cancelling first stops two animations from writing shown and the width at the same
            // time.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(shown, progress);
        // The duration is 10 ms per percent divided by step, and at least 1 ms; from 20 to 70
        // takes 500 ms with step 1 and 100 ms with step 5.
        animator.setDuration(Math.max(10L * (progress - shown) / step, 1L));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                shown = value;
                ViewGroup.LayoutParams params = bar.getLayoutParams();
                if (params != null) {
                    // Integer arithmetic, so 1080 px at 37 percent gives a width of 399.
                    params.width = screenWidth * value / 100;
                    // The dp height is converted to pixels with the display density on every
                    // frame.
                    params.height = (int) (height * bar.getResources().getDisplayMetrics().density);
                    bar.setLayoutParams(params);
                }
                if (value >= 100) {
                    bar.setVisibility(View.GONE);
                    shown = 0;
                }
            }
        });
        animator.start();
    }

    /**
     * This only stops a running animation; the view keeps its last width and visibility.
     */
    public void destroy() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
