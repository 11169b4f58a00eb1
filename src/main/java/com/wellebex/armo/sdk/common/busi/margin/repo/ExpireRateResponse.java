/*
 * Holds a call for function id 7792 and serves both ways. Setters write date_back,
 * join_contract_id and exchange_type into the dataset, or pass contract_id and end_date to
 * insertString. Getters read ex_farex, expire_year_rate, balance and rate. The dataset-based
 * getters return an empty string when there is no dataset, while getBalance and getRate go through
 * the inherited getString.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ExpireRateResponse extends TradeBusiness {

	/**
	 * A row is appended only when the dataset holds zero rows, so repeated setter calls add at
	 * most one row.
	 */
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

	/**
	 * The column value is returned as stored. Nothing here converts or checks it as a number.
	 */
	public String getExFarex() {
		if (dataset != null) {
			return dataset.getString("ex_farex");
		}
		return "";
	}

	public String getExpireYearRate() {
		if (dataset != null) {
			return dataset.getString("expire_year_rate");
		}
		return "";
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

	/**
	 * The superclass is built from the bytes first. Then the id is set to 7792, matching the other
	 * constructor.
	 */
	public ExpireRateResponse(byte[] data) {
		super(data);
		this.setFunctionId(7792);
	}

	public ExpireRateResponse() {
		super(7792);
	}

	public String getBalance() {
		return getString("balance");
	}

	public String getRate() {
		return getString("rate");
	}

	public void setContractId(String value) {
		insertString("contract_id", value);
	}

	public void setEndDate(String value) {
		insertString("end_date", value);
	}
}
