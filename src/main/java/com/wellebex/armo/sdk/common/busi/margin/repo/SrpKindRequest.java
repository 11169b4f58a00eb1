/*
 * Request for function id 7781 carrying srp_kind and exchange_type. Each is written into the
 * dataset after its column is added and a first row is created when the dataset is empty.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class SrpKindRequest extends TradeBusiness {

	/**
	 * Setting both fields on a fresh dataset appends one row on the first call only.
	 */
	public void setSrpKind(String srp_kind) {
		if (dataset != null) {
			dataset.addColumn("srp_kind");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("srp_kind", srp_kind);
		}
	}

	public SrpKindRequest() {
		super(7781);
	}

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
}
