/*
 * Request object for function 28537 that carries a single field, exchange_type, written into the
 * inherited dataset's first row, which is created if the dataset is empty.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 交易市场字段定义
 *
 */
public class ExchangeTypeRequest2 extends TradeBusiness {

    /**
     * 构造交易市场字段对象
     */
    public ExchangeTypeRequest2() {
        super(28537);
    }

    /**
	 * 交易市场
	 */
	@Override
	public void setExchangeType(String sExchangeType) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type", sExchangeType);
		}
	}
}
