package com.syteria.utils;

import android.view.View;

/**
 * Watches an activity root for the soft keyboard appearing or going away.
 */
public class KeyboardDetector {
    public interface Listener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    final View rootView;
    final Listener listener;
    int lastHeight;

    public KeyboardDetector(View rootView, Listener listener) {
        this.rootView = rootView;
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }
}
