/*
 * Callback that WinnerWebViewClient invokes once after a page finishes loading.
 */
package com.wellebex.webview.deprecated;

public interface DeWinnerWebInterface {
    void stockPriceInteract();
}
