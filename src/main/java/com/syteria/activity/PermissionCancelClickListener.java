/*
 * Holds a TechnicalAnimGrantListener, as GoSettingsClickListener does. The click only dismisses
 * the dialog and asks for nothing again.
 */
package com.syteria.activity;

import android.content.DialogInterface;

/** Closes the permission dialog without asking again. */
class PermissionCancelClickListener implements DialogInterface.OnClickListener {
    final TechnicalAnimGrantListener owner;

    PermissionCancelClickListener(TechnicalAnimGrantListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
