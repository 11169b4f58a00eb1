/*
 * Holds a single spinner centred at its natural size; stopLoading takes the whole frame out of
 * layout with GONE, and nothing here shows it again.
 */
package com.wellebex.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A centred spinner shown while content loads; stopLoading hides it. */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void stopLoading() {
        setVisibility(GONE);
    }
}
