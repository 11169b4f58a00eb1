package com.wellebex.armo.sdk.common.busi.request2;

/**
 * 历史查询请求
 */
public class HistoryQueryRequest extends BusinessRequest {
	/**
	 * 构造函数
	 */
	public HistoryQueryRequest() {
		// Function id 720 marks this packet as a history query.
		super(720);
	}

	/**
	 * 取资金帐号
	 */
	@Override
	public String getFundAccount() {
		return (packet != null) ? packet.getString("fund_account") : "";
	}

	/**
	 * 置终止日期
	 * 
	 * @param s
	 *            String
	 */
	public void setEndDate(String s) {
		// Dates are stored as given. There is no format check and no check that the start date
		// comes before the end date.
		if (packet != null) {
			packet.addColumn("end_date");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("end_date", s);
		}
	}

	/**
	 * 取错误信息
	 */
	@Override
	public String getErrorInfo() {
		// Returns an empty string when there is no packet.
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
	 * 置查询方式
	 * 
	 * @param s
	 *            String
	 */
	public void setQueryType(String s) {
		if (packet != null) {
			packet.addColumn("query_type");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("query_type", s);
		}
	}

	/**
	 * 置起始日期
	 * 
	 * @param s
	 *            String
	 */
	public void setStartDate(String s) {
		if (packet != null) {
			packet.addColumn("start_date");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("start_date", s);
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
		if (packet != null) {
			packet.addColumn("exchange_type");

			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.updateString("exchange_type", s);
		}
	}
}
