// Stand-in for the okgo library's logger (not served; kept under the name its request pieces use).
package com.lzy.okgo.c;

public class b {
    public static void a(Throwable t) {
        if (t != null) android.util.Log.w("OkGo", t);
    }
}
