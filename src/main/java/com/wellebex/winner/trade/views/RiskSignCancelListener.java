/*
 * Negative button of the risk agreement dialog: it dismisses the dialog and re-enables submission
 * through the task's handler.
 */
package com.wellebex.winner.trade.views;

import android.content.DialogInterface;

class RiskSignCancelListener implements DialogInterface.OnClickListener {
    final RiskSignDialogTask t;

    RiskSignCancelListener(RiskSignDialogTask t) {

        this.t = t;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        t.h.setEntrustEnable(true);
    }
}
