/*
 * Runs a function 10351 query that takes prod_code as input. It reads fund_account, client_id,
 * buy_date, enable_amount, prod_code and prod_name from the inherited dataset, and each getter
 * falls back to an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.fund2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 可转换申赎日期查询
 */
public class PurchaseDateQuery extends TradeBusiness {
	public PurchaseDateQuery(byte[] handler) {
		super(handler);
		setFunctionId(10351);
	}
	/**
	 * 资金帐户
	 * @return String
	 */
	@Override
	public String getFundAccount() {
		return (this.dataset != null) ? this.dataset.getString("fund_account") : "";
	}


	/**
	 * 产品代码
	 */
	public void setProdCode(String value) {
		// Puts prod_code into the dataset, appending a row first only if it has none.
		if (this.dataset != null) {
			this.dataset.addColumn("prod_code");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("prod_code", value);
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
	 * 可转换申赎日期
	 * @return String
	 */
	public String getBuyDate() {
		return (this.dataset != null) ? this.dataset.getString("buy_date") : "";
	}


	/**
	 * 可转换申赎份额
	 * @return String
	 */
	public String getEnableAmount() {
		// The amount comes back as text, so callers must convert it themselves before doing
		// arithmetic.
		return (this.dataset != null) ? this.dataset.getString("enable_amount") : "";
	}


	/**
	 * 产品代码
	 * @return String
	 */
	public String getProdCode() {
		return (this.dataset != null) ? this.dataset.getString("prod_code") : "";
	}


	/**
	 * 产品名称
	 * @return String
	 */
	public String getProdName() {
		return (this.dataset != null) ? this.dataset.getString("prod_name") : "";
	}


	public PurchaseDateQuery() {
		super(10351);
	}
}
