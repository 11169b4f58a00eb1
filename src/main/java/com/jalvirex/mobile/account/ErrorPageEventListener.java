/*
 * Callbacks a WebView client fires for loaded pages and for its error pages.
 */
package com.jalvirex.mobile.account;

import android.view.View;

public interface ErrorPageEventListener {

    void onError(View view);

    void onReload(View view);

    void onBack(View view);

    void onPageFinished(View view);
}
