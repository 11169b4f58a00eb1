/*
 * Positive button of the dialog owned by a FundamentalsVoiceGrantCallback. After dismissing, it
 * requests WRITE_EXTERNAL_STORAGE again on that callback's activity, if not yet granted. The
 * result goes to a FundamentalsVoiceRetryGrantCallback that wraps this listener.
 */
package com.syteria.activity;

import android.Manifest;
import android.content.DialogInterface;

import com.anthonycr.grant.PermissionsManager;

/** Asks again for the storage permission the fundamentals' voice files need. */
class GoToSettingsClickListener implements DialogInterface.OnClickListener {
    final FundamentalsVoiceGrantCallback grantCallback;

    GoToSettingsClickListener(FundamentalsVoiceGrantCallback grantCallback) {
        this.grantCallback = grantCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(grantCallback.activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new FundamentalsVoiceRetryGrantCallback(this));
    }
}
