/*
 * Date-range query with function id 9093. Begin date, end date and exchange type are written into
 * the first dataset row, and fund account and client id are read from the dataset. Setters skip
 * their write and getters return an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 按日期范围查询
 */
public class DateRangeQuery extends TradeBusiness {

	/**
	 * 资金账号
	 * 
	 * @return 资金账号
	 */
	@Override
	public String getFundAccount() {
		if (dataset != null) {
			return dataset.getString("fund_account");
		}
		return "";
	}

	/**
	 * @param beginDate
	 *            String 开始日期
	 */
	public void setBeginDate(String beginDate) {
		if (dataset != null) {
			dataset.addColumn("begin_date");
			// Appending only when the row count is zero keeps begin date, end date and exchange
			// type in one row.
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("begin_date", beginDate);
		}
	}

	/**
	 * 客户号
	 * 
	 * @return 客户号
	 */
	@Override
	public String getClientId() {
		if (dataset != null) {
			return dataset.getString("client_id");
		}
		return "";
	}

	/**
	 * @param endDate
	 *            String 结束日期
	 */
	public void setEndDate(String endDate) {
		if (dataset != null) {
			dataset.addColumn("end_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("end_date", endDate);
		}
	}

	/**
	 * @param exchangeType
	 *            String 交易类别
	 */
	@Override
	public void setExchangeType(String exchangeType) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", exchangeType);
		}
	}

	/**
	 * 按日期范围查询缺省构造函数
	 */
	public DateRangeQuery() {
		// Uses function id 9093; PeriodQuery has the same fields but passes 9092.
		super(9093);
	}
}
