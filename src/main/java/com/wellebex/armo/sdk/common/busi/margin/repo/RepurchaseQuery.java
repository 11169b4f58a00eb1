/*
 * Builds a repurchase query for function 7787. Setters add query_mode, query_type, exchange_type
 * and a begin/end date pair to the inherited dataset, appending its first row when it is empty,
 * and the overridden getters read fund_account and client_id back, returning an empty string
 * without a dataset.
 */
package com.wellebex.armo.sdk.common.busi.margin.repo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 购回查询字段定义
 *
 */
public class RepurchaseQuery extends TradeBusiness {

	/**
	 * 构造购回查询字段对象
	 */
	public RepurchaseQuery(){
        super(7787);		
	}
	/**
	 * 资金账号
	 */
	@Override
	public String getFundAccount() {
		if (dataset != null) {
			return dataset.getString("fund_account");
		} else {
			return "";
		}
	}
	/**
	 * 查询方式
	 */
	public void setQueryMode(String sQueryMode) {
		if (dataset != null) {
			dataset.addColumn("query_mode");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("query_mode", sQueryMode);
		}
	}
	/**
	 * 客户标识
	 */
	@Override
	public String getClientId() {
		if (dataset != null) {
			return dataset.getString("client_id");
		} else {
			return "";
		}
	}
	/**
	 * 查询类型
	 */
	public void setQueryType(String sQueryType) {
		if (dataset != null) {
			dataset.addColumn("query_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("query_type", sQueryType);
		}
	}
	/**
	 * 交易市场
	 */
	@Override
	public void setExchangeType(String sExchangeType) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type", sExchangeType);
		}
	}
	/**
	 * 查询日期区间
	 */
	public void setDateRange(String beginDate, String endDate) {
		// Both columns are added before the single row check, so one row receives begin_date and
		// end_date together; a null date is passed to updateString unchanged.
		if (dataset != null) {
			dataset.addColumn("begin_date");
			dataset.addColumn("end_date");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("begin_date", beginDate);
			dataset.updateString("end_date", endDate);
		}
	}
}
