/*
 * Deprecated request created with the ids 103 and 302 that writes fund_account into the inherited
 * dataset and reads fund_account and entrust_no from it, returning null when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * @deprecated
 */
@Deprecated
public class EntrustNoRequest extends TradeBusiness {
	@Override
	public String getFundAccount() {

		if (dataset != null)
			return dataset.getString("fund_account");
		return null;
	}

	@Override
	public void setFundAccount(String fundAccount) {
		// Uses insertString instead of the add-column, append-row and update steps used by the
		// other requests.
		if (dataset != null)
			dataset.insertString("fund_account", fundAccount);
	}

	public String getEntrustNo() {

		if (dataset != null)
			return dataset.getString("entrust_no");
		return null;
	}

	public EntrustNoRequest() {
		super(103, 302);
	}

	public EntrustNoRequest(byte[] buff) {

		super(buff);
		setFunctionId(302);
	}

}
