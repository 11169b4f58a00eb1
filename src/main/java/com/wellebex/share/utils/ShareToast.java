package com.wellebex.share.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toast of the share module, shown on the main thread. */
public class ShareToast {

    public static void show(final Context context, final String text) {
        if (context == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
