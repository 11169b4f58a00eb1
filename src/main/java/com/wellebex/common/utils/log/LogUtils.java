package com.wellebex.common.utils.log;

import android.util.Log;

/** Short-named log calls; same levels and tag rules as LogUtils2. */
public class LogUtils extends LogUtils2 {

    public static void d(Object tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void Logd(Object tag, Object msg) { write(Log.DEBUG, tag, msg); }
    public static void i(Object tag, Object msg) { write(Log.INFO, tag, msg); }
    public static void w(Object tag, Object msg) { write(Log.WARN, tag, msg); }
}
