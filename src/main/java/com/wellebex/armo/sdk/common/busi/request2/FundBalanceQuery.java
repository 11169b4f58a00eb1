package com.wellebex.armo.sdk.common.busi.request2;

/**
 * 客户资金查询
 */
public class FundBalanceQuery extends BusinessRequest {
	public FundBalanceQuery(byte data[]) {
		super(data);
		// This is called after super(data) has taken in the bytes, so 705 is the id applied last.
		this.setFunctionId(705);
	}

	/**
	 * 构造函数
	 */
	public FundBalanceQuery() {
		// Function id 705, the same id the byte constructor applies.
		super(705);
	}

	/**
	 * 取资金帐号
	 */
	@Override
	public String getFundAccount() {
		// Every getter returns an empty string when there is no packet, so callers cannot tell a
		// missing packet from an empty field.
		return (packet != null) ? packet.getString("fund_account") : "";
	}

	/**
	 * 置资金币种
	 * 
	 * @param s
	 *            String
	 */
	public void setMoneyType(String s) {
		if (packet != null) {
			// The column is added before the row check so that updateString has both a column and
			// a row to write to.
			packet.addColumn("money_type");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("money_type", s);
		}
	}

	/**
	 * 取错误信息
	 */
	@Override
	public String getErrorInfo() {
		return (packet != null) ? packet.getString("error_info") : "";
	}

	/**
	 * 取客户编号
	 */
	@Override
	public String getClientId() {
		return (packet != null) ? packet.getString("client_id") : "";
	}

	/**
	 * 返回维持担保比例
	 */
	public String getAccAssureRatio() {
		// Values come back as the strings stored in the packet; no number parsing is done here.
		return (packet != null) ? packet.getString("acc_assure_ratio") : "";
	}

	/**
	 * 返回客户可用资金
	 */
	public String getEnableBalance() {
		return (packet != null) ? packet.getString("enable_balance") : "";
	}

	/**
	 * 返回可还资金
	 */
	public String getEnableReturnBalance() {
		return (packet != null) ? packet.getString("enable_return_balance")
				: "";
	}

	/**
	 * 返回费用欠款
	 */
	public String getFareDebit() {
		return (packet != null) ? packet.getString("fare_debit") : "";
	}

	/**
	 * 返回融资费用
	 */
	public String getFinCompactFare() {
		return (packet != null) ? packet.getString("fin_compact_fare") : "";
	}

	/**
	 * 返回融资利息
	 */
	public String getFinCompactInterest() {
		return (packet != null) ? packet.getString("fin_compact_interest") : "";
	}

	/**
	 * 返回融资欠款
	 */
	public String getFinanceDebit() {
		return (packet != null) ? packet.getString("finance_debit") : "";
	}

	/**
	 * 返回利息欠款
	 */
	public String getInterestDebit() {
		return (packet != null) ? packet.getString("interest_debit") : "";
	}

	/**
	 * 返回客户账户净值
	 */
	public String getNavBalance() {
		return (packet != null) ? packet.getString("nav_balance") : "";
	}

	/**
	 * 返回应还资金
	 */
	public String getNeedReturnBalance() {
		return (packet != null) ? packet.getString("need_return_balance") : "";
	}

	/**
	 * 返回融券利息
	 */
	public String getSloCompactInterest() {
		return (packet != null) ? packet.getString("slo_compact_interest") : "";
	}

	/**
	 * 返回总授信额度
	 */
	public String getTotalMaxQuota() {
		return (packet != null) ? packet.getString("total_max_quota") : "";
	}
}
