/*
 * Lets a WebView client accept the listener that receives error-page events.
 */
package com.jalvirex.mobile.account;

public interface ErrorPageWebViewClient {

    void setErrorPageEventListener(ErrorPageEventListener errorPageEventListener);
}
