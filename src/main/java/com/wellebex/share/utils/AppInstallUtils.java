/*
 * Checks whether a given app package is on the device by asking the package manager for its info.
 * Each public check passes one fixed package name to the private helper.
 */
package com.wellebex.share.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app of a share channel is installed. */
public class AppInstallUtils {

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    public static boolean isDingdingInstalled(Context context) {
        return isInstalled(context, "com.alibaba.android.rimet");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // The returned info is discarded; only whether the lookup throws matters. A missing
            // package throws NameNotFoundException, which turns into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
