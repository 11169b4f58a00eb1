/*
 * Request with function id 728 that reads fund_account, client_id and error_info from the
 * inherited dataset, returning an empty string if there is none. It writes exchange_type into its
 * single row, appending that row if the dataset is empty.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * 资金帐号互转
 */
public class FundAccountExchange extends BusinessRequest {

	/**
	 * 构造函数
	 */
	public FundAccountExchange() {
		// Only a no-argument constructor exists, so this request is built from the function id
		// alone.
		super(728);
	}

	/**
	 * 取资金帐号
	 */
	@Override
	public String getFundAccount() {
		return (dataset != null) ? dataset.getString("fund_account") : "";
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
	 * 置交易市场
	 * 
	 * @param s
	 *            String
	 */
	@Override
	public void setExchangeType(String s) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type", s);
		}
	}

}
