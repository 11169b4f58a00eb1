/*
 * Callbacks for a confirm walk-through that reached its end or was cancelled.
 */
package com.wellebex.trade.general.warehouse;

public interface OnConfirmEndListener {
    void onConfirmEnd();

    void onCancel();
}
