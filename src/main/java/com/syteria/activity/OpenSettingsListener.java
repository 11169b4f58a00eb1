/*
 * Positive button of the chat's permission dialog. After dismissing, it asks PermissionsManager,
 * on the callback's activity, for WRITE_EXTERNAL_STORAGE and RECORD_AUDIO together, where not yet
 * granted. The outcome goes to a SettingsDeniedCallback built around this listener.
 */
package com.syteria.activity;

import android.Manifest;
import android.content.DialogInterface;

import com.anthonycr.grant.PermissionsManager;

/** Asks again for the permissions the robot chat needs. */
class OpenSettingsListener implements DialogInterface.OnClickListener {
    final PermissionRequestCallback callback;

    OpenSettingsListener(PermissionRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(callback.activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new SettingsDeniedCallback(this));
    }
}
