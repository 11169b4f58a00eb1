/*
 * Shows the outcome of an entrust request in a result dialog. A message containing the failure
 * text marks it unsuccessful and switches the buttons to cancel and resubmit. Any other message
 * counts as success, with view-orders and confirm buttons.
 */
package com.wellebex.winner.trade.views;

import com.wellebex.winner.trade.utils.DialogHelper;

class EntrustRequestResultTask implements Runnable {
    final EntrustActionHandler h;
    final String msg;

    EntrustRequestResultTask(EntrustActionHandler h, String msg) {
        this.h = h;
        this.msg = msg;
    }

    @Override
    public void run() {

        boolean isSuccess = true;
        String buttonLabel1, buttonLabel2;
        if (msg.contains("失败")) {
            isSuccess = false;
            buttonLabel1 = "取消";
            buttonLabel2 = "重新提交";
        } else {

            buttonLabel1 = "查看委托";
            buttonLabel2 = "确认";
        }

        // Both listeners receive the same success flag, so each button branches on it.
        DialogHelper
                .showEntrustResultDialog(
                        h.owner.context,
                        isSuccess,
                        msg,
                        buttonLabel1,
                        new EntrustResultFirstListener(this, isSuccess),
                        buttonLabel2,
                        new EntrustResultSecondListener(this, isSuccess));
    }
}
