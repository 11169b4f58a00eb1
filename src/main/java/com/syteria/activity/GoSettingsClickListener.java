/*
 * Positive button of the storage dialog, holding a TechnicalAnimGrantListener. It dismisses the
 * dialog, then asks PermissionsManager, on the listener's activity, for WRITE_EXTERNAL_STORAGE if
 * it is not already granted. The outcome goes to a SettingsPermissionListener built around this
 * object.
 */
package com.syteria.activity;

import android.Manifest;
import android.content.DialogInterface;

import com.anthonycr.grant.PermissionsManager;

/** Asks again for the storage permission the technical replay needs. */
class GoSettingsClickListener implements DialogInterface.OnClickListener {
    final TechnicalAnimGrantListener listener;

    GoSettingsClickListener(TechnicalAnimGrantListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(listener.activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new SettingsPermissionListener(this));
    }
}
