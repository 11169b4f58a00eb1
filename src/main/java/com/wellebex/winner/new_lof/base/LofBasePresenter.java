/*
 * Presenter contract for LOF order screens: startup and refresh, code lookup, holdings loading,
 * account and security selection by index or item, and order submission with all fields as
 * strings.
 */
package com.wellebex.winner.new_lof.base;

import com.wellebex.winner.trade.model.SecurityItem;

public interface LofBasePresenter {
    void start();

    void refresh();

    void requestCode(String code, boolean waitForMax);

    void requestHoldList();

    void setCurrentAccount(int index);

    void setStockSearchSelected(SecurityItem item);

    void setHoldStockSelected(int index);

    void entrust(String code, String name, String price, String quantity);
}
