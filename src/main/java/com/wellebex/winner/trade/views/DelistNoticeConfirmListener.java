/*
 * Confirm handler for the delist notice dialog; it hands off to an exit-permission check for
 * delisted stocks or to a sell-rights check otherwise.
 */
package com.wellebex.winner.trade.views;

import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;

class DelistNoticeConfirmListener implements CommonSelectDialog.OnDialogClickListener {
    final DelistNoticeTask t;
    boolean handled;

    DelistNoticeConfirmListener(DelistNoticeTask t) {
        this.t = t;
    }

    @Override
    public void onClickListener(CommonSelectDialog dialog) {
        // The flag turns repeat clicks into no-ops, so the check starts at most once per listener.
        if (handled)
            return;
        handled = true;

        dialog.dismiss();

        if (t.isDelist) {
            t.h.owner.entrustHelper.checkExitPermission(t.h.owner.context, t.h.owner.exchangeType,
                    t.h.owner.getAccount2());
        } else {
            t.h.owner.entrustHelper.checkSellRights();
        }
    }
}
