/*
 * UI-thread runnable that shows the helper's forbidden-delist message in a titled dialog; its only
 * listener re-enables submission when pressed.
 */
package com.wellebex.winner.trade.views;

import com.wellebex.winner.trade.utils.DialogHelper;

class ForbiddenDelistTask implements Runnable {
    final EntrustActionHandler h;

    ForbiddenDelistTask(EntrustActionHandler h) {
        this.h = h;
    }

    @Override
    public void run() {
        DialogHelper.showTitledMessage(h.owner.context, "退市股票通知",
                h.owner.entrustHelper.buildForbiddenMessage(),
                new ForbiddenDelistDismissListener(this));
    }
}
