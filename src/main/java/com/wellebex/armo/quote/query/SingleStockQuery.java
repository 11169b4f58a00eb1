package com.wellebex.armo.quote.query;

import com.wellebex.armo.quote.kline.EntryRequestFields;

/**
 * K-line request of one code by cycle: the K-line request item with the cycle as the period.
 */
public class SingleStockQuery extends EntryRequestFields {
    public void setCycle(short cycle) {
        setPeriod(cycle);
    }
}
