/*
 * UI-thread runnable that shows the tips text from the entrust helper in a titled message dialog,
 * which ForbiddenSignTipsListener closes.
 */
package com.wellebex.winner.trade.views;

import com.wellebex.winner.trade.utils.DialogHelper;

class ForbiddenSignTipsTask implements Runnable {
    final EntrustActionHandler h;
    final String tips;

    ForbiddenSignTipsTask(EntrustActionHandler h, String tips) {
        this.h = h;
        this.tips = tips;
    }

    @Override
    public void run() {
        DialogHelper.showTitledMessage(h.owner.context, "协议签署提示", tips,
                new ForbiddenSignTipsListener(this));
    }
}
