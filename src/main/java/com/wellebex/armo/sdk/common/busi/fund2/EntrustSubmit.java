/*
 * Prepares function 10311 with entrust_balance, prod_code and prodta_no set as strings in the
 * inherited dataset, and with serial_no read back from it.
 */
package com.wellebex.armo.sdk.common.busi.fund2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 基金委托
 */
public class EntrustSubmit extends TradeBusiness {
	/**
	 * Passes the byte array up first; setFunctionId then fixes the id at 10311, matching the
	 * no-arg constructor.
	 */
	public EntrustSubmit(byte[] handler) {
		super(handler);
		setFunctionId(10311);
	}

	/**
	 * 申请金额/申请份额
	 */
	public void setEntrustBalance(String value) {
		// Writes the amount unchanged; with no dataset the call does nothing.
		if (this.dataset != null) {
			this.dataset.addColumn("entrust_balance");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("entrust_balance", value);
		}
	}

	/**
	 * 产品代码
	 */
	public void setProdCode(String value) {
		if (this.dataset != null) {
			this.dataset.addColumn("prod_code");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("prod_code", value);
		}
	}

	/**
	 * 承销点帐号
	 */
	public void setProdtaNo(String value) {
		if (this.dataset != null) {
			this.dataset.addColumn("prodta_no");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("prodta_no", value);
		}
	}

	/**
	 * 委托编号
	 * @return String
	 */
	public String getSerialNo() {
		return (this.dataset != null) ? this.dataset.getString("serial_no") : "";
	}



	public EntrustSubmit() {
		super(10311);
	}
}
