/*
 * Button handler for the agreement-signing tips dialog; unlike the other notice listeners, it only
 * dismisses and leaves the submit button's state untouched.
 */
package com.wellebex.winner.trade.views;

import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;

class ForbiddenSignTipsListener implements CommonSelectDialog.OnDialogClickListener {
    final ForbiddenSignTipsTask t;

    ForbiddenSignTipsListener(ForbiddenSignTipsTask t) {
        this.t = t;
    }

    @Override
    public void onClickListener(CommonSelectDialog dialog) {
        dialog.dismiss();
    }
}
