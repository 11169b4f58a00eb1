/*
 * Callback contract for two events: a forward carrying a JSON string and a title, and a height
 * change.
 */
package com.wellebex.webview.hybrid;

public interface CallBack {
    void forwardByCode(String json, String title);
    void OnHeightChange(int height);
}
