/*
 * Wraps the grant library's request, so permissions that are already granted are not asked again,
 * and passes the outcome to the listener.
 */
package com.obrito.lib.core.permission;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

/**
 * Asks for runtime permissions not yet granted and tells the listener the outcome.
 */
public class PermissionsUtil {
    public static void requestPermission(Activity activity, final PermissionListener listener, @NonNull final String[] permissions) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // Success hands back the whole requested array.
                listener.permissionGranted(permissions);
            }

            @Override
            public void onDenied(String permission) {
                // A denial reports only the permission the library names, as a one-element array,
                // e.g. {CAMERA}.
                listener.permissionDenied(new String[]{permission});
            }
        });
    }
}
