/*
 * Builds a TradeBusiness request under function id 10313. It fills the allot_no, amount, prod_code
 * and prodta_no columns of the inherited dataset and reads serial_no back from it. Each setter
 * adds its column, appends a row only when the dataset has none, then writes the value, so later
 * calls never append another row.
 */
package com.wellebex.armo.sdk.common.busi.fund2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 按调度号码提交份额
 */
public class AllotAmountSubmit extends TradeBusiness {
	/**
	 * Hands the byte array to the superclass and then sets the function id, so both constructors
	 * end up with id 10313.
	 */
	public AllotAmountSubmit(byte[] handler) {
		super(handler);
		setFunctionId(10313);
	}

	/**
	 * 调度编号
	 */
	public void setAllotNo(String value) {
		// When the dataset is null the value is silently dropped.
		if (this.dataset != null) {
			this.dataset.addColumn("allot_no");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("allot_no", value);
		}
	}

	/**
	 * 数量
	 */
	public void setAmount(String value) {
		if (this.dataset != null) {
			this.dataset.addColumn("amount");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("amount", value);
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
	 * 委托编号
	 * @return String
	 */
	public String getSerialNo() {
		return (this.dataset != null) ? this.dataset.getString("serial_no") : "";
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



	public AllotAmountSubmit() {
		super(10313);
	}
}
