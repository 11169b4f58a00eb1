/*
 * Query request with function id 705. The only input set here is money_type, and the rest are
 * read-only getters for balance, debt, interest and quota fields. Every getter reads one named
 * column from the inherited dataset and returns an empty string when there is no dataset. Values
 * stay strings, so any arithmetic on them is left to the caller.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * 客户资金查询
 */
public class FundBalanceQuery extends BusinessRequest {
	public FundBalanceQuery(byte data[]) {
		// Builds from raw data in the parent, then sets the function id to 705, matching the
		// no-argument constructor.
		super(data);
		this.setFunctionId(705);
	}

	/**
	 * 构造函数
	 */
	public FundBalanceQuery() {
		super(705);
	}

	/**
	 * 取资金帐号
	 */
	@Override
	public String getFundAccount() {
		return (dataset != null) ? dataset.getString("fund_account") : "";
	}

	/**
	 * 置资金币种
	 * 
	 * @param s
	 *            String
	 */
	public void setMoneyType(String s) {
		if (dataset != null) {
			dataset.addColumn("money_type");

			// Appends a row only when the dataset is empty, so money_type goes into the existing
			// row if one is already there.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("money_type", s);
		}
	}

	/**
	 * 取错误信息
	 */
	@Override
	public String getErrorInfo() {
		return (dataset != null) ? dataset.getString("error_info") : "";
	}

	/**
	 * 取客户编号
	 */
	@Override
	public String getClientId() {
		return (dataset != null) ? dataset.getString("client_id") : "";
	}

	/**
	 * 返回维持担保比例
	 */
	public String getAccAssureRatio() {
		return (dataset != null) ? dataset.getString("acc_assure_ratio") : "";
	}

	/**
	 * 返回客户可用资金
	 */
	public String getEnableBalance() {
		return (dataset != null) ? dataset.getString("enable_balance") : "";
	}

	/**
	 * 返回可还资金
	 */
	public String getEnableReturnBalance() {
		// Same pattern as the other getters, wrapped over two lines: enable_return_balance, or an
		// empty string when there is no dataset.
		return (dataset != null) ? dataset.getString("enable_return_balance")
				: "";
	}

	/**
	 * 返回费用欠款
	 */
	public String getFareDebit() {
		return (dataset != null) ? dataset.getString("fare_debit") : "";
	}

	/**
	 * 返回融资费用
	 */
	public String getFinCompactFare() {
		return (dataset != null) ? dataset.getString("fin_compact_fare") : "";
	}

	/**
	 * 返回融资利息
	 */
	public String getFinCompactInterest() {
		return (dataset != null) ? dataset.getString("fin_compact_interest") : "";
	}

	/**
	 * 返回融资欠款
	 */
	public String getFinanceDebit() {
		return (dataset != null) ? dataset.getString("finance_debit") : "";
	}

	/**
	 * 返回利息欠款
	 */
	public String getInterestDebit() {
		return (dataset != null) ? dataset.getString("interest_debit") : "";
	}

	/**
	 * 返回客户账户净值
	 */
	public String getNavBalance() {
		return (dataset != null) ? dataset.getString("nav_balance") : "";
	}

	/**
	 * 返回应还资金
	 */
	public String getNeedReturnBalance() {
		return (dataset != null) ? dataset.getString("need_return_balance") : "";
	}

	/**
	 * 返回融券利息
	 */
	public String getSloCompactInterest() {
		return (dataset != null) ? dataset.getString("slo_compact_interest") : "";
	}

	/**
	 * 返回总授信额度
	 */
	public String getTotalMaxQuota() {
		return (dataset != null) ? dataset.getString("total_max_quota") : "";
	}
}
