/*
 * Builds the agreement dialog on the UI thread. Content starting with "http" is loaded into a
 * WebView set as the dialog's view; any other text becomes the plain message.
 */
package com.wellebex.winner.trade.views;

import android.app.AlertDialog;
import android.webkit.WebView;

class RiskSignDialogTask implements Runnable {
    final EntrustActionHandler h;
    final boolean isDelist;
    final String tip;

    RiskSignDialogTask(EntrustActionHandler h, boolean idelist, String tip) {
        this.h = h;
        isDelist = idelist;
        this.tip = tip;
    }

    @Override
    public void run() {
        String title = "风险协议签署";
        AlertDialog dialog;
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog = new AlertDialog.Builder(h.owner.context).setTitle(title)
                .setCancelable(false).setNegativeButton("取消", new RiskSignCancelListener(this))
                .setPositiveButton("确定", new RiskSignConfirmListener(this)).create();

        if (tip.startsWith("http")) {
            WebView wv = new WebView(h.owner.context);
            wv.setWebViewClient(new RiskSignWebViewClient(this));
            wv.loadUrl(tip);
            dialog.setView(wv);
        } else {
            dialog.setMessage(tip);
        }
        dialog.show();
    }
}
