/*
 * Builds request 28558, whose single input, exchange_type, is written into a column of the first
 * dataset row; that row is created if the dataset is empty, and with no dataset the setter does
 * nothing.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 
 * 商品类别扩展信息查询
 */
public class ExchangeQueryExtRequest extends TradeBusiness {
    public ExchangeQueryExtRequest() {
        super(28558);
    }

    @Override
    public void setExchangeType(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.addColumn("exchange_type");
            if (bs.getRowCount() == 0) {
                bs.appendRow();
            }
            bs.updateString("exchange_type", value);
        }
    }
}
