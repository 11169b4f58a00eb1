/*
 * UI-thread runnable that shows a prompt dialog whose body is a string resource chosen by the
 * delist flag. It is wired to the two listeners above, both of which end by re-enabling
 * submission.
 */
package com.wellebex.winner.trade.views;

import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.DialogHelper;

class DelistRiskWarningTask implements Runnable {
    final EntrustActionHandler h;
    final boolean isDelist;

    DelistRiskWarningTask(EntrustActionHandler h, boolean idelist) {
        this.h = h;
        isDelist = idelist;
    }

    @Override
    public void run() {
        // The flag only selects which resource text is shown; the title and button labels stay the
        // same.
        String warningString = isDelist ? h.owner.context.getResources().getString(R.string.sxzq_delist_warning)
                : h.owner.context.getResources().getString(R.string.sxzq_risk_warning);
        DialogHelper
                .showSelectDialogTwoButtons(
                        h.owner.context,
                        "提示",
                        warningString,
                        "取消",
                        new DelistRiskWarningCancelListener(this),
                        "确定",
                        new DelistRiskWarningConfirmListener(this));
    }
}
