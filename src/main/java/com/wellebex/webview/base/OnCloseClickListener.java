package com.wellebex.webview.base;

/** The head view's close button was pressed. */
public interface OnCloseClickListener {
    void onClosePressed();
}
