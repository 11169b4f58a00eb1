/*
 * Sets up function 10350, takes prodta_no as its only input column and exposes fund_account,
 * client_id and bankm_account read from the inherited dataset.
 */
package com.wellebex.armo.sdk.common.busi.fund2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 基金交易银行帐号查询
 */
public class BankAccountQuery extends TradeBusiness {
	public BankAccountQuery(byte[] handler) {
		super(handler);
		setFunctionId(10350);
	}
	/**
	 * 资金帐户
	 * @return String
	 */
	@Override
	public String getFundAccount() {
		// Overrides the TradeBusiness accessor to read the dataset column directly, yielding an
		// empty string rather than failing when no dataset exists.
		return (this.dataset != null) ? this.dataset.getString("fund_account") : "";
	}



	/**
	 * 设置承销点帐号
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
	 * 客户号
	 * @return String
	 */
	@Override
	public String getClientId() {
		return (this.dataset != null) ? this.dataset.getString("client_id") : "";
	}


	/**
	 * 基金交易银行帐号
	 * @return String
	 */
	public String getBankmAccount() {
		return (this.dataset != null) ? this.dataset.getString("bankm_account") : "";
	}


	public BankAccountQuery() {
		super(10350);
	}
}
