/*
 * Calls playStop before finish, so the replay is halted before TechnicalAnimAct closes.
 * DeductionKeyListener ends the page with the same pair of calls.
 */
package com.syteria.activity;

import android.view.View;

/** Stops the replay and leaves the page. */
class CloseClickListener implements View.OnClickListener {
    final TechnicalAnimAct activity;

    CloseClickListener(TechnicalAnimAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playStop();
        activity.finish();
    }
}
