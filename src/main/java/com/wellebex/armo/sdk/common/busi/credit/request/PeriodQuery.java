/*
 * Period query with function id 9092. Begin date, end date and exchange type are written into a
 * single dataset row, and fund account and client id are read from the dataset. With no dataset,
 * setters skip and getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 按期间查询
 */
public class PeriodQuery extends TradeBusiness {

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
			// The first setter on an empty dataset creates the row, and later setters write into
			// it instead of appending another row.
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
	 * 按期间查询缺省构造函数
	 */
	public PeriodQuery() {
		// Uses function id 9092, which is the only difference from DateRangeQuery's 9093; the
		// fields are the same.
		super(9092);
	}
}
