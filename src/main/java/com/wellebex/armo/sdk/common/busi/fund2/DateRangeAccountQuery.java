/*
 * Wraps function 10930 and has only a no-arg constructor. begin_date and end_date are written into
 * the inherited dataset, while fund_account and client_id are read back from it.
 */
package com.wellebex.armo.sdk.common.busi.fund2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 资金帐户期间查询
 */
public class DateRangeAccountQuery extends TradeBusiness {
	public DateRangeAccountQuery() {
		super(10930);
	}

	@Override
	public String getFundAccount() {
		return (this.dataset != null) ? this.dataset.getString("fund_account") : "";
	}

	/**
	 * 开始日期
	 */
	public void setBeginDate(String value) {
		// Adds the column before writing so updateString has a target, and creates a row only if
		// none exists.
		if (this.dataset != null) {
			this.dataset.addColumn("begin_date");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("begin_date", value);
		}
	}


	/**
	 * 客户号
	 * @return String
	 */
	@Override
	public String getClientId() {
		return (this.dataset != null) ? this.dataset.getString("client_id") : "";
	}


	/**
	 * 截至日期
	 */
	public void setEndDate(String value) {
		if (this.dataset != null) {
			this.dataset.addColumn("end_date");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("end_date", value);
		}
	}
}
