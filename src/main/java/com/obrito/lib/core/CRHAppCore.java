/*
 * Keeps one context for the whole process; getApplication returns null until setApplication has
 * been called.
 */
package com.obrito.lib.core;

import android.content.Context;

/**
 * The application context the recording library works in.
 */
public class CRHAppCore {
    private static Context application;

    public static void setApplication(Context context) {
        // The application context is kept when available, so no activity is held.
        application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplication() {
        return application;
    }
}
