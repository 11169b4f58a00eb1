package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/** Answer of the exchange code query (217) as the trade pages read it. */
public class MacsStockQuery extends ExchangeStockQuery {
    public MacsStockQuery(byte[] buf) {
        super(buf);
    }

    public Dataset getDataSet() {
        return getDataset();
    }
}
