/*
 * Collects request fields for a call with function id 7791. The date_back, join_contract_id and
 * exchange_type values go straight into the dataset, appending a first row when it is empty. The
 * contract id and end date go through the inherited insertString instead.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class DateBackRequest extends TradeBusiness {
	
	public void setDateBack(String date_back) {
		if (dataset != null) {
			dataset.addColumn("date_back");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("date_back", date_back);
		}
	}

	public void setJoinContractId(String join_contract_id) {
		if (dataset != null) {
			dataset.addColumn("join_contract_id");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("join_contract_id", join_contract_id);
		}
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

	public DateBackRequest() {
		super(7791);
	}

	/**
	 * These last two setters do not touch the dataset directly and have no null check of their
	 * own.
	 */
	public void setContractId(String value) {
		insertString("contract_id", value);
	}

	public void setEndDate(String value) {
		insertString("end_date", value);
	}
}
