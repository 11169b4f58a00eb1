package com.obrito.lib.core.permission;

import android.support.annotation.NonNull;

/**
 * Answer to a permission request: all granted, or the ones denied.
 */
public interface PermissionListener {
    void permissionGranted(@NonNull String[] permissions);

    void permissionDenied(@NonNull String[] permissions);
}
