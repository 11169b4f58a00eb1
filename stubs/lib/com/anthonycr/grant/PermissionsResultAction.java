// Stand-in for the grant library's PermissionsResultAction (not served): told once, granted or the first denied permission.
package com.anthonycr.grant;

import android.content.pm.PackageManager;

public abstract class PermissionsResultAction {
    private boolean done;

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    /** Takes the results of one request; true once this action is answered. */
    final synchronized boolean onResult(String[] permissions, int[] results) {
        if (done) return true;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                done = true;
                onDenied(permissions[i]);
                return true;
            }
        }
        done = true;
        onGranted();
        return true;
    }
}
