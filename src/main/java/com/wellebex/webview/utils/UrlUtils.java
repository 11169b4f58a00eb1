package com.wellebex.webview.utils;

import android.net.Uri;

/** Reads parts of a page address. */
public class UrlUtils {

    /** The decoded value of query parameter key of url, null when absent. */
    public static String getParam(String url, String key) {
        if (url == null || key == null) return null;
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
