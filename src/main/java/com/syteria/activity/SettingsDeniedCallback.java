/*
 * Handles a permission result for OpenSettingsListener. A grant does nothing, while a denial shows
 * a toast naming the permission, formatted with the default locale.
 */
package com.syteria.activity;

import com.anthonycr.grant.PermissionsResultAction;
import com.syteria.utils.ToastUtils;

import java.util.Locale;

class SettingsDeniedCallback extends PermissionsResultAction {
    final OpenSettingsListener outer;

    SettingsDeniedCallback(OpenSettingsListener outer) {
        this.outer = outer;
    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied(String permission) {
        String msg = String.format(Locale.getDefault(),
                "Permission \"%1$s\" has been denied.", permission);
        ToastUtils.instance.showToast(msg);
    }


}
