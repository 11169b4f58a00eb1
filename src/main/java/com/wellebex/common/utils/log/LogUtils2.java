/*
 * Every public method here is a thin alias that funnels into write(), which filters by priority,
 * resolves the tag and hands the text to android.util.Log. The only shared state is the static
 * level: setLogLevel changes it for all later calls, including those made through the subclasses
 * LogUtils and HsLog, since they call the same write().
 */
package com.wellebex.common.utils.log;

import android.util.Log;

/**
 * App log: a tag (any object; a Class gives its simple name) and a message, written to the Android
 * log at the level the method names. One-argument forms use the tag "HS". Below the set level
 * nothing is written.
 */
public class LogUtils2 {

    public static final String TAG = "HS";
    /**
     * Starts at VERBOSE, the lowest Android priority, so everything is written until raised; for
     * example, after setLogLevel(Log.WARN), debug and info calls write nothing.
     */
    private static int level = Log.VERBOSE;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    /**
     * Package-private, so the short-named subclasses in this package can reuse the same filter;
     * priorities compare as plain ints, for example DEBUG 3 against WARN 5.
     */
    static void write(int priority, Object tag, Object msg) {
        if (priority < level) {
            return;
        }
        // A null tag becomes the text "null" rather than failing, and a Class tag such as
        // MainActivity.class becomes "MainActivity"; only an empty string falls back to TAG below.
        String t = tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
        Log.println(priority, t.length() == 0 ? TAG : t, String.valueOf(msg));
    }

    public static void debug(Object tag, Object msg) { write(Log.DEBUG, tag, msg); }
    /**
     * The one-argument forms differ only in passing the shared TAG.
     */
    public static void debug(Object msg) { write(Log.DEBUG, TAG, msg); }
    public static void logDebug(Object tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void logDebug(Object msg) { write(Log.DEBUG, TAG, msg); }

    public static void info(Object tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void info(Object msg) { write(Log.INFO, TAG, msg); }
    public static void logInfo(Object tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void logInfo(Object msg) { write(Log.INFO, TAG, msg); }
    public static void log(Object tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void log(Object msg) { write(Log.INFO, TAG, msg); }
    public static void logMessage(Object tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void logMessage(Object msg) { write(Log.INFO, TAG, msg); }
    public static void printLog(Object tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void printLog(Object msg) { write(Log.INFO, TAG, msg); }

    public static void error(Object tag, Object msg) { write(Log.ERROR, tag, msg); }
    public static void error(Object msg) { write(Log.ERROR, TAG, msg); }
    public static void e(Object tag, Object msg) { write(Log.ERROR, tag, msg); }
    public static void e(Object msg) { write(Log.ERROR, TAG, msg); }
    public static void logError(Object tag, Object msg) { write(Log.ERROR, tag, msg); }
    public static void logError(Object msg) { write(Log.ERROR, TAG, msg); }
    public static void logException(Object tag, Object msg) { write(Log.ERROR, tag, msg); }
    public static void logException(Object msg) { write(Log.ERROR, TAG, msg); }
    /**
     * Despite the neutral name, this writes at ERROR level like logError.
     */
    public static void logTagged(Object tag, Object msg) { write(Log.ERROR, tag, msg); }
    /** Marks that the tagged path was reached, with no message. */
    public static void logTag(Object tag) { write(Log.ERROR, tag, ""); }
}
