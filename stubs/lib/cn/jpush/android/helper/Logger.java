// Stand-in for the JPush SDK Logger (not served): writes to android.util.Log.
package cn.jpush.android.helper;

public class Logger {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }
}
