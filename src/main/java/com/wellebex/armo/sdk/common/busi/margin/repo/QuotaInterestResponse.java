/*
 * Read-only view of a quota and interest result for function id 28540. Each getter pulls one named
 * column from the dataset and returns an empty string when no dataset is present.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class QuotaInterestResponse extends TradeBusiness {

	public String getCUsedQuota() {
		if (dataset != null) {
			return dataset.getString("c_used_quota");
		}
		return "";
	}

	public String getInterestDebit() {
		if (dataset != null) {
			return dataset.getString("interest_debit");
		}
		return "";
	}

	public String getSettleUnreInterest() {
		if (dataset != null) {
			return dataset.getString("settle_unre_interest");
		}
		return "";
	}

	public String getTotalDebit() {
		if (dataset != null) {
			return dataset.getString("total_debit");
		}
		return "";
	}

	/**
	 * Set after the byte-based super call so this path also carries 28540.
	 */
	public QuotaInterestResponse(byte[] data) {
		super(data);
		this.setFunctionId(28540);
	}

	public QuotaInterestResponse() {
		super(28540);
	}
}
