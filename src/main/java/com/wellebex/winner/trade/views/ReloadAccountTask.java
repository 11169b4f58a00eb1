/*
 * Reloads the account list and then the business types for the owner's stored exchange type.
 */
package com.wellebex.winner.trade.views;

class ReloadAccountTask implements Runnable {
    final EntrustActionHandler h;

    ReloadAccountTask(EntrustActionHandler h) {
        this.h = h;
    }

    @Override
    public void run() {
        h.owner.loadAccounts();
        h.owner.loadBusinessTypes(h.owner.exchangeType, null);
    }
}
