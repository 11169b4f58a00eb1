/*
 * Positive button of the risk agreement dialog; it queries the entrust state for delisted stocks,
 * or the cancel state otherwise, for the current exchange type and account.
 */
package com.wellebex.winner.trade.views;

import android.content.DialogInterface;

class RiskSignConfirmListener implements DialogInterface.OnClickListener {
    final RiskSignDialogTask t;
    boolean handled;

    RiskSignConfirmListener(RiskSignDialogTask t) {
        this.t = t;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores repeat clicks so only one query is sent.
        if (handled)
            return;
        handled = true;
        dialog.dismiss();
        if (t.isDelist) {
            t.h.owner.entrustHelper.queryEntrustState(t.h.owner.exchangeType, t.h.owner.getAccount2());
        } else {
            t.h.owner.entrustHelper.queryCancelState(t.h.owner.exchangeType, t.h.owner.getAccount2());
        }
    }
}
