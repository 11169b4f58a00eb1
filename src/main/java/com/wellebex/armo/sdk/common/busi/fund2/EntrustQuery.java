/*
 * Queries under function 10352. setQueryMode is the only input column, and every other member
 * reads one column of the inherited dataset. Each getter falls back to an empty string when the
 * dataset is null instead of throwing.
 */
package com.wellebex.armo.sdk.common.busi.fund2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 委托查询
 */
public class EntrustQuery extends TradeBusiness {
	public EntrustQuery(byte[] handler) {
		super(handler);
		setFunctionId(10352);
	}
	/**
	 * 资金帐户
	 * @return String
	 */
	@Override
	public String getFundAccount() {
		// Overrides the inherited accessor so the value comes from the fund_account column of this
		// dataset.
		return (this.dataset != null) ? this.dataset.getString("fund_account") : "";
	}


	/**
	 * 查询模式
	 */
	public void setQueryMode(String value) {
		// Adds query_mode and, if the dataset has no rows yet, one row to hold it.
		if (this.dataset != null) {
			this.dataset.addColumn("query_mode");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("query_mode", value);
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
	 * 调度号码
	 * @return String
	 */
	public String getAllotNo() {
		return (this.dataset != null) ? this.dataset.getString("allot_no") : "";
	}


	/**
	 * 银行转账状态
	 * @return String
	 */
	public String getBktransStatus() {
		// The status is returned as the raw column string and is not decoded here.
		return (this.dataset != null) ? this.dataset.getString("bktrans_status") : "";
	}


	/**
	 * 委托金额/委托份额
	 * @return String
	 */
	public String getEntrustBalance() {
		// The amount is returned unparsed as a string.
		return (this.dataset != null) ? this.dataset.getString("entrust_balance") : "";
	}


	/**
	 * 委托日期
	 * @return String
	 */
	public String getEntrustDate() {
		return (this.dataset != null) ? this.dataset.getString("entrust_date") : "";
	}


	/**
	 * 委托时间
	 * @return String
	 */
	public String getEntrustTime() {
		return (this.dataset != null) ? this.dataset.getString("entrust_time") : "";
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


	/**
	 * 承销点
	 * @return String
	 */
	public String getProdtaNo() {
		return (this.dataset != null) ? this.dataset.getString("prodta_no") : "";
	}


	/**
	 * 是否可撤委托
	 * @return String
	 */
	public String getWithdrawFlag() {
		// The flag is handed back as text, with no conversion to a boolean.
		return (this.dataset != null) ? this.dataset.getString("withdraw_flag") : "";
	}


	public EntrustQuery() {
		super(10352);
	}
}
