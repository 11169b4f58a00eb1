package com.wellebex.webview.base;

/** A button the page put in the head view was clicked; data is what the page attached to it. */
public interface OnUserHeadViewClickListener {
    void childViewClick(Object data);
}
