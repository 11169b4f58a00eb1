/*
 * Callback interface with a single no-argument onClick method for implementers.
 */
package com.wellebex.trade.general.warehouse;

public interface ConfirmOnClickListener {
    void onClick();
}
