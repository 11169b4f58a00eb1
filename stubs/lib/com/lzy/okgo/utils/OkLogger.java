// Stand-in for the okgo library's OkLogger (not served).
package com.lzy.okgo.utils;

public class OkLogger {
    public static void e(Throwable t) {
        if (t != null) android.util.Log.w("OkGo", t);
    }
}
