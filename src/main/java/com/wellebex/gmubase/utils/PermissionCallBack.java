/*
 * Receives the result of a permission check; onFailed's bundle lists the refused permissions under
 * "denied".
 */
package com.wellebex.gmubase.utils;

import android.os.Bundle;

/** Result of PermissionsHelper.checkPermission. */
public interface PermissionCallBack {
    void onSucessed(Bundle bundle);

    void onFailed(Bundle bundle);
}
