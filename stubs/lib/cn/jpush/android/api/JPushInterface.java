// Stand-in for the JPush SDK JPushInterface (not served): no push server; the alias is kept on the device and each
// alias operation is answered, on the main thread, to the app's JPushMessageReceiver (the one registered, else the
// first such receiver the app's manifest declares).
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static boolean debug;
    private static boolean inited;
    private static String alias;
    /** The receiver that gets alias results; a JPushMessageReceiver registers itself when made. */
    public static JPushMessageReceiver receiver;

    public static void setDebugMode(boolean debugMode) { debug = debugMode; }

    public static void init(Context context) { inited = context != null; }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        answer(context, sequence);
    }

    public static void getAlias(Context context, int sequence) { answer(context, sequence); }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        answer(context, sequence);
    }

    private static JPushMessageReceiver receiver(Context context) {
        if (receiver != null) return receiver;
        try {
            ActivityInfo[] all = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (int i = 0; all != null && i < all.length; i++) {
                Class<?> c = Class.forName(all[i].name);
                if (JPushMessageReceiver.class.isAssignableFrom(c)) return (JPushMessageReceiver) c.newInstance();
            }
        } catch (Exception ignored) {
            // no receiver: the result is dropped
        }
        return null;
    }

    private static void answer(final Context context, final int sequence) {
        final JPushMessage message = new JPushMessage(alias, sequence, inited ? 0 : 6001);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JPushMessageReceiver r = receiver(context);
                if (r != null) r.onAliasOperatorResult(context, message);
            }
        });
    }
}
