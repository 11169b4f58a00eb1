/*
 * Holds a PermissionRequestCallback, as OpenSettingsListener does. onClick ignores which button
 * was pressed and only dismisses the dialog, with no new request.
 */
package com.syteria.activity;

import android.content.DialogInterface;

/** Closes the permission dialog without asking again. */
class CancelListener implements DialogInterface.OnClickListener {
    final PermissionRequestCallback owner;

    CancelListener(PermissionRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
