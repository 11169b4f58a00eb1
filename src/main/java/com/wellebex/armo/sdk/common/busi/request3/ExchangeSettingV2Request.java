/*
 * Same shape as the 7804 setting request but passes 7806. exchange_type is added as a column, a
 * row is appended only if the dataset is empty, and a null dataset skips the write.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 商品类别设置V2
 */
public class ExchangeSettingV2Request extends TradeBusiness {
	public ExchangeSettingV2Request() {
        super(7806);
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
