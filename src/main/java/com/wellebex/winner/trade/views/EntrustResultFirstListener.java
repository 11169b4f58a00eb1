/*
 * Handles the first button of the entrust result dialog. After success it clears the quantity,
 * closes the quick-trade popup and opens the order screen chosen by account type. After failure it
 * only closes the dialog.
 */
package com.wellebex.winner.trade.views;

import android.app.Dialog;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.trade.utils.ActivityRouter;

class EntrustResultFirstListener implements EntrustResultDialog.OnResultClickListener {
    final EntrustRequestResultTask t;
    final boolean isSuccess;

    EntrustResultFirstListener(EntrustRequestResultTask t, boolean isSuccess) {
        this.t = t;
        this.isSuccess = isSuccess;
    }

    @Override
    public void OnClick(Dialog dialog) {
        if (isSuccess) {
            dialog.dismiss();
            t.h.owner.amountEdit.setText("");
            t.h.owner.dismiss();
            // Requires a current session, because it is used here without a null check.
            ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            // Default route id; margin sessions get a different id, and special accounts keep the
            // default.
            String urlPath = "1-21-4-9";
            if (session.isMargin()) {
                urlPath = "1-21-9-1-8";
            } else if (session.isSpecialAccount()) {
                urlPath = "1-21-4-9";
            }
            ActivityRouter.openActivityById(t.h.owner.context, urlPath);
        } else {

            dialog.dismiss();
        }
    }
}
