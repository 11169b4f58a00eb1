/*
 * Reports whether every list item is selected after a selection change.
 */
package com.wellebex.trade.general.warehouse;

public interface OnSelectAllListener {
    void onSelectAll(boolean isSelectedAll);
}
