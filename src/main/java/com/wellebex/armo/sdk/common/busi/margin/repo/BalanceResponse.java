/*
 * Gives typed access to a balance result held in the inherited dataset. The one dataset setter
 * adds its column and creates a first row if the dataset has none. The getters read named columns
 * and return an empty string when there is no dataset. Both constructors tag the object with
 * function id 28541.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class BalanceResponse extends TradeBusiness {

	/**
	 * With no dataset the value is dropped silently. With zero rows, one row is appended first so
	 * the update has a row to land on.
	 */
	public void setOccurBalance(String occur_balance) {
		if (dataset != null) {
			dataset.addColumn("occur_balance");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("occur_balance", occur_balance);
		}

	}

	public String getBalance() {
		if (dataset != null) {
			return dataset.getString("balance");
		}
		return "";
	}

	public String getInterest() {
		if (dataset != null) {
			return dataset.getString("interest");
		}
		return "";
	}

	public String getPenaltyBalance() {
		if (dataset != null) {
			return dataset.getString("penalty_balance");
		}
		return "";
	}

	/**
	 * The raw bytes go to the superclass first. The id is set afterwards so byte-built objects
	 * carry the same 28541 as the no-argument form.
	 */
	public BalanceResponse(byte[] data) {
		super(data);
		this.setFunctionId(28541);
	}

	public BalanceResponse() {
		super(28541);
	}

	/**
	 * Unlike the getters above, these two have no local null check on the dataset.
	 */
	public String getCompensation() {
		return getString("compensation");
	}

	public String getPrincipal() {
		return getString("principal");
	}

	public void setAmount(String value) {
		insertString("amount", value);
	}
}
