package com.wellebex.common.utils.system.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission checks (Android 6 and later ask for dangerous permissions at run time). */
public class PermissionHelper {

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for those of the permissions not granted yet; the answer comes to onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, int requestCode, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!hasPermission(activity, p)) {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
