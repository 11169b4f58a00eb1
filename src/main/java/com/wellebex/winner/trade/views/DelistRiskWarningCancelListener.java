/*
 * Cancel handler for the prompt shown by DelistRiskWarningTask; it dismisses the prompt and
 * re-enables submission through setEntrustEnable(true).
 */
package com.wellebex.winner.trade.views;

import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;

class DelistRiskWarningCancelListener implements CommonSelectDialog.OnDialogClickListener {
    final DelistRiskWarningTask t;

    DelistRiskWarningCancelListener(DelistRiskWarningTask t) {
        this.t = t;
    }

    @Override
    public void onClickListener(CommonSelectDialog dialog) {
        dialog.dismiss();
        t.h.setEntrustEnable(true);
    }
}
