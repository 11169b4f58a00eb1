/*
 * Writes an already computed available-quantity string into the owner's label; the handler posts
 * it to the UI thread.
 */
package com.wellebex.winner.trade.views;

class EnableAmountTask implements Runnable {
    final EntrustActionHandler h;
    final String s;

    EnableAmountTask(EntrustActionHandler h, String s) {
        this.h = h;
        this.s = s;
    }

    @Override
    public void run() {
        h.owner.enableAmountText.setText(s);
    }
}
