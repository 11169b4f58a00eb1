/*
 * Builds a request around a begin and end date range under function id 7757. Each setter follows
 * one pattern: add the column, append a row only when the row count is zero, then write the
 * string. The two getters read back fund_account and client_id. Every method here is a no-op, or
 * returns an empty string, when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class BeginEndDateRequest extends TradeBusiness {
	
	@Override
	public String getFundAccount() {
		if (dataset != null) {
			return dataset.getString("fund_account");
		}
		return "";
	}

	/**
	 * On a fresh dataset, calling this and then setEndDate appends exactly one row, because the
	 * second call already sees a row count of 1.
	 */
	public void setBeginDate(String begin_date) {
		if (dataset != null) {
			dataset.addColumn("begin_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("begin_date", begin_date);
		}
	}

	@Override
	public String getClientId() {
		if (dataset != null) {
			return dataset.getString("client_id");
		}
		return "";
	}

	public void setEndDate(String end_date) {
		if (dataset != null) {
			dataset.addColumn("end_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("end_date", end_date);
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

	public BeginEndDateRequest() {
		super(7757);
	}
}
