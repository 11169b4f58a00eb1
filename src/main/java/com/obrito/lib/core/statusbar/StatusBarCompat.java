package com.obrito.lib.core.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Status bar colour where the system allows it (Lollipop and later).
 */
public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
