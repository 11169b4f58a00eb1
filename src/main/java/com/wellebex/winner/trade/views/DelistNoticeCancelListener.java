/*
 * Cancel handler for the delist notice dialog: it closes the dialog and re-enables the submit
 * button through the task's handler.
 */
package com.wellebex.winner.trade.views;

import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;

class DelistNoticeCancelListener implements CommonSelectDialog.OnDialogClickListener {
    final DelistNoticeTask t;

    DelistNoticeCancelListener(DelistNoticeTask t) {
        this.t = t;
    }

    @Override
    public void onClickListener(CommonSelectDialog dialog) {
        dialog.dismiss();

        t.h.setEntrustEnable(true);
    }
}
