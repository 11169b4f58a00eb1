package com.jalvirex.mobile.account.tools;

import android.util.Log;

/**
 * Debug log of the account-opening plugin, under one tag.
 */
public class MyLogger {
    private static final String TAG = "jalvirex-open";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
