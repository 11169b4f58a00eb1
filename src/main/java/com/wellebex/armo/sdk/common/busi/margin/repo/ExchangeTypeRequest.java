/*
 * Request for function id 28539 carrying only exchange_type, written into the dataset, which gets
 * a first row if it has none.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ExchangeTypeRequest extends TradeBusiness {

	@Override
	public void setExchangeType(String exchange_type) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", exchange_type);
		}
	}

	public ExchangeTypeRequest() {
		super(28539);
	}
}
