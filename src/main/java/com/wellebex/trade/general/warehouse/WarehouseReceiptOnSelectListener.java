/*
 * Receives a receipt's new selection value after each accepted change.
 */
package com.wellebex.trade.general.warehouse;

public interface WarehouseReceiptOnSelectListener {
    void onSelect(boolean isSelected);
}
