package com.syteria.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the deduction dialog leaves the replay, as the dialog itself cannot be cancelled. */
class DeductionKeyListener implements DialogInterface.OnKeyListener {
    final TechnicalAnimAct activity;

    DeductionKeyListener(TechnicalAnimAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        dialog.dismiss();
        activity.playStop();
        activity.finish();
        return true;
    }
}
