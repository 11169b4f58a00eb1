/*
 * Receives the outcome of a permission request as an optional Bundle.
 */
package com.wellebex.common.permission;

import android.os.Bundle;

public interface PermissionsCallBack {
    void onSucessed(Bundle data);

    void onFailed(Bundle data);
}
