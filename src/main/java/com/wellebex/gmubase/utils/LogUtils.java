/*
 * Gates every framework log call by one shared level: d, i, w and e each pass their
 * android.util.Log priority to print, which writes the message only at or above the level that
 * setLogLevel sets for all callers.
 */
package com.wellebex.gmubase.utils;

import android.util.Log;

/** Framework log: messages below the set level (android.util.Log priorities) are dropped. */
public class LogUtils {

    /**
     * Starts at INFO, so d messages are dropped until the level is lowered.
     */
    private static int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        if (priority >= logLevel) {
            // A null tag is written as an empty tag and a null message as the text null.
            Log.println(priority, tag == null ? "" : tag, msg == null ? "null" : msg);
        }
    }
}
