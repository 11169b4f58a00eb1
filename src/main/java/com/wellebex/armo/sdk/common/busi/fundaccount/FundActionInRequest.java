/*
 * Request for function 28520 that reads fund_account from the inherited dataset and writes
 * action_in and exchange_type into its single row. When the dataset is null, it returns an empty
 * string or does nothing.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundActionInRequest extends TradeBusiness{

    /**
	 * 构造函数
	 */
	public FundActionInRequest() {
		super(28520);
	}

	/**
	 * 获取资金账号
	 */
	@Override
	public String getFundAccount() {
		if (dataset != null)
			return dataset.getString("fund_account");
		else
			return "";
	}

	public void setActionIn(String action_in) {
		if (dataset != null) {
			dataset.addColumn("action_in");
			// Only the first setter to run appends the row.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("action_in", action_in);
		}
	}

	@Override
	public void setExchangeType(String exchange_type) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type", exchange_type);
		}
	}

}
