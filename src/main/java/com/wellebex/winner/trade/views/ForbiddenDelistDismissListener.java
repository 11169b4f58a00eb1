/*
 * Only button handler of the forbidden-delist message: it re-enables submission and then closes
 * the dialog, so the order form becomes usable again.
 */
package com.wellebex.winner.trade.views;

import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;

class ForbiddenDelistDismissListener implements CommonSelectDialog.OnDialogClickListener {
    final ForbiddenDelistTask t;

    ForbiddenDelistDismissListener(ForbiddenDelistTask t) {
        this.t = t;
    }

    @Override
    public void onClickListener(CommonSelectDialog dialog) {
        t.h.setEntrustEnable(true);
        dialog.dismiss();
    }
}
