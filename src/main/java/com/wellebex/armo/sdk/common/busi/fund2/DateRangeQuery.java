/*
 * Wraps function 10930 under id 10933 with only a no-arg constructor. Its two setters store
 * begin_date and end_date in the inherited dataset, and it reads nothing back.
 */
package com.wellebex.armo.sdk.common.busi.fund2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 日期区间查询
 */
public class DateRangeQuery extends TradeBusiness {
	public DateRangeQuery() {
		super(10933);
	}

	/**
	 * 开始日期
	 */
	public void setBeginDate(String value) {
		// A null dataset makes this call a no-op.
		if (this.dataset != null) {
			this.dataset.addColumn("begin_date");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("begin_date", value);
		}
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
