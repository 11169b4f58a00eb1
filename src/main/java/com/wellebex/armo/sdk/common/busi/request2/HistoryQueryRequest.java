/*
 * Request with function id 720 for a date-bounded query. Setters write start_date, end_date,
 * query_type and exchange_type into one row of the inherited dataset, adding each column and
 * appending the row only if none exists. Getters read fund_account, client_id and error_info,
 * falling back to an empty string. Dates are stored as given, with no check that the start comes
 * before the end.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * 历史查询请求
 */
public class HistoryQueryRequest extends BusinessRequest {
	/**
	 * 构造函数
	 */
	public HistoryQueryRequest() {
		// Only this no-argument constructor exists; it passes 720 to the parent.
		super(720);
	}

	/**
	 * 取资金帐号
	 */
	@Override
	public String getFundAccount() {
		return (dataset != null) ? dataset.getString("fund_account") : "";
	}

	/**
	 * 置终止日期
	 * 
	 * @param s
	 *            String
	 */
	public void setEndDate(String s) {
		if (dataset != null) {
			dataset.addColumn("end_date");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("end_date", s);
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
	 * 置查询方式
	 * 
	 * @param s
	 *            String
	 */
	public void setQueryType(String s) {
		if (dataset != null) {
			dataset.addColumn("query_type");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("query_type", s);
		}
	}

	/**
	 * 置起始日期
	 * 
	 * @param s
	 *            String
	 */
	public void setStartDate(String s) {
		if (dataset != null) {
			dataset.addColumn("start_date");

			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("start_date", s);
		}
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
