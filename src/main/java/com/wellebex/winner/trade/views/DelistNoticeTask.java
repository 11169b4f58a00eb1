/*
 * Runnable posted to the UI thread that shows a two-button notice for a delisted or risk-warned
 * stock. The text is built by the entrust helper, and the cancel and confirm listeners share this
 * task's handler and flag.
 */
package com.wellebex.winner.trade.views;

import com.wellebex.winner.trade.utils.DialogHelper;

class DelistNoticeTask implements Runnable {
    final EntrustActionHandler h;
    final boolean isDelist;

    DelistNoticeTask(EntrustActionHandler h, boolean idelist) {
        this.h = h;
        isDelist = idelist;
    }

    @Override
    public void run() {

        final String title;
        String content;
        // The flag picks both the title and which helper method builds the body.
        if (isDelist) {

            title = "退市股票通知";
            content = h.owner.entrustHelper.buildDelistMessage();
        } else {
            title = "风险警示股票通知";
            content = h.owner.entrustHelper.buildStockSummary();
        }
        DialogHelper
                .showSelectDialogTwoButtons(
                        h.owner.context,
                        title,
                        content,
                        "取消",
                        new DelistNoticeCancelListener(this),
                        "确定",
                        new DelistNoticeConfirmListener(this));
    }


}
