/*
 * Infers the soft keyboard showing or hiding from changes in the window's visible height on each
 * global layout pass. It reads rootView and updates lastHeight on the KeyboardDetector it was
 * built with, and reports through that detector's listener.
 */
package com.syteria.utils;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardDetector keyboardDetector;

    KeyboardLayoutListener(KeyboardDetector keyboardDetector){
        this.keyboardDetector=keyboardDetector;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        keyboardDetector.rootView.getWindowVisibleDisplayFrame(r);
        int currentDisplayHeight = r.height();

        //First call calculation of height
        if (keyboardDetector.lastHeight == 0) {
            keyboardDetector.lastHeight = currentDisplayHeight;
            return;
        }

        //If the height is the same
        if (keyboardDetector.lastHeight == currentDisplayHeight) {
            return;
        }

        // Only changes over 200 px count: lastHeight 1800 and now 1000 reports shown with 800.
        // Smaller changes leave lastHeight alone, so they build up against the old baseline.
        if (keyboardDetector.lastHeight - currentDisplayHeight > 200) {
            // keyboard is shown
            if (keyboardDetector.listener != null) {
                keyboardDetector.listener.onKeyboardShown(keyboardDetector.lastHeight - currentDisplayHeight);
            }
            keyboardDetector.lastHeight = currentDisplayHeight;
            return;
        }

        if (currentDisplayHeight - keyboardDetector.lastHeight > 200) {
            // keyboard is hidden
            if (keyboardDetector.listener != null) {
                keyboardDetector.listener.onKeyboardHidden(currentDisplayHeight - keyboardDetector.lastHeight);
            }
            keyboardDetector.lastHeight = currentDisplayHeight;
        }
    }
}
