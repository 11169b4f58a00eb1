package com.wellebex.otc.new_otc;

/**
 * What every new OTC entrust presenter offers its view: init queries the balance (and the product
 * once a code is set).
 */
public interface OTCBasePresenter {
    void init();
}
