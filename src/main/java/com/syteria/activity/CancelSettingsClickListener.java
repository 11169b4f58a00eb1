/*
 * Holds a FundamentalsVoiceGrantCallback, as GoToSettingsClickListener does. The click only
 * dismisses the dialog and never requests permissions again.
 */
package com.syteria.activity;

import android.content.DialogInterface;

/** Closes the permission dialog without asking again. */
class CancelSettingsClickListener implements DialogInterface.OnClickListener {
    final FundamentalsVoiceGrantCallback owner;

    CancelSettingsClickListener(FundamentalsVoiceGrantCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
