package com.wellebex.webview.base;

/** The head view's back button was pressed. */
public interface OnBackClickListener {
    void onBackPressed();
}
