/*
 * Handles the second button of the entrust result dialog. On success it closes the popup, clears
 * the quantity and calls submitEntrust with the current price. On failure it runs the sell-rights
 * confirmation again and builds a request packet only for buys.
 */
package com.wellebex.winner.trade.views;

import android.app.Dialog;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;

class EntrustResultSecondListener implements EntrustResultDialog.OnResultClickListener {
    final EntrustRequestResultTask t;
    final boolean isSuccess;

    EntrustResultSecondListener(EntrustRequestResultTask t, boolean isSuccess) {
        this.t = t;
        this.isSuccess = isSuccess;
    }

    @Override
    public void OnClick(Dialog dialog) {
        if (isSuccess) {
            dialog.dismiss();
            t.h.owner.dismiss();
            // Only the price text is passed on, so clearing the quantity first does not affect
            // this call.
            t.h.owner.amountEdit.setText("");
            t.h.owner.entrustHelper.submitEntrust(
                    String.valueOf(t.h.owner.priceEdit.getText().toString()),
                    t.h.owner.isBuy());
        } else {
            if (t.h.owner.isBuy()) {
                BizDataPacket dp = t.h.owner.entrustHelper.buildEntrustRequest(
                        t.h.owner.amountEdit.getText().toString(),
                        t.h.owner.priceEdit.getText().toString(),
                        t.h.owner.isMarketOrder());
                t.h.owner.entrustHelper.checkSellRightsConfirm(t.h.owner.isBuy(), dp);
            } else {
                // Sells pass null instead of a packet, the same as the sell branch of
                // confirmEntrust.
                t.h.owner.entrustHelper.checkSellRightsConfirm(t.h.owner.isBuy(), null);
            }

            t.h.owner.dismiss();
            dialog.dismiss();
        }
    }
}
