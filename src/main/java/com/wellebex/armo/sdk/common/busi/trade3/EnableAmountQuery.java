/*
 * Wraps function 10490. It writes prod_code, prod_prop and prodta_no as inputs, and reads
 * enable_amount, fund_account and error_info back from the same dataset. Its getters fall back to
 * an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EnableAmountQuery extends TradeBusiness {
	public EnableAmountQuery(byte bytes[]) {
		super(bytes);
		setFunctionId(10490);
	}

	public EnableAmountQuery() {
		super(10490);
	}

	/**
	 * Overrides the inherited accessor so that it reads the fund_account column of this dataset
	 * directly.
	 */
	@Override
	public String getFundAccount() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("fund_account");
		}
		return s;
	}

	public void setProdCode(String s) {
		if (dataset != null) {
			dataset.addColumn("prod_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prod_code", s);
		}
	}

	/**
	 * Likewise reads error_info from the dataset in place of the superclass accessor, and returns
	 * "" when there is no dataset.
	 */
	@Override
	public String getErrorInfo() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("error_info");
		}
		return s;
	}

	public void setProdProp(String s) {
		if (dataset != null) {
			dataset.addColumn("prod_prop");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prod_prop", s);
		}
	}

	public void setProdtaNo(String s) {
		if (dataset != null) {
			dataset.addColumn("prodta_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prodta_no", s);
		}
	}

	public String getEnableAmount() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("enable_amount");
		}
		return s;
	}
}
