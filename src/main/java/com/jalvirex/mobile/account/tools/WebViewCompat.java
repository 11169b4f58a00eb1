package com.jalvirex.mobile.account.tools;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.android.thinkive.framework.storage.MemoryStorage;

/**
 * Web view settings that differ between Android versions.
 */
public class WebViewCompat {
    /** Memory storage key of the cookie string the H5 pages share with native requests. */
    public static final String KEY_COOKIE = "cookie";

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    /**
     * Writes the stored cookies ("a=1; b=2") for url into the web view cookie store, so the pages
     * loaded from url carry the same session.
     */
    public static void syncCookie(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookies = new MemoryStorage().loadData(KEY_COOKIE);
        if (!TextUtils.isEmpty(cookies)) {
            for (String cookie : cookies.split(";")) {
                if (!TextUtils.isEmpty(cookie.trim())) {
                    cookieManager.setCookie(url, cookie.trim());
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }
    }
}
