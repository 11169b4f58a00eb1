package com.drateto.core.disklrucache;

import android.content.Context;

public class LRUCacheHelper {
    /** The app's version code, 1 when it cannot be read; a new version starts an empty cache. */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 1;
        }
    }
}
