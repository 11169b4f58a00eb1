/*
 * Confirm handler for the same prompt; it dismisses the dialog and re-enables the submit button,
 * and starts no further check from here.
 */
package com.wellebex.winner.trade.views;

import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;

class DelistRiskWarningConfirmListener implements CommonSelectDialog.OnDialogClickListener {
    final DelistRiskWarningTask t;

    DelistRiskWarningConfirmListener(DelistRiskWarningTask t) {
        this.t = t;
    }

    @Override
    public void onClickListener(CommonSelectDialog dialog) {
        dialog.dismiss();
        t.h.setEntrustEnable(true);
    }
}
