/*
 * Represents function 9090, a query bounded by begin_date and end_date, and keeps all values in
 * the inherited dataset. The date and exchange_type setters share the one row that the first
 * setter creates, and the overridden getters read fund_account and client_id. With a null dataset
 * the setters do nothing and the getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 查询委托成交查询(补录用)
 * @filename DateRangeExchangeRequest.java
 */
public class DateRangeExchangeRequest extends BusinessRequest {

    /**
     * 获取资金账号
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
     * 指定任意日期
     * @param beginDate
     */
    public void setBeginDate(String beginDate) {
        // Dates are stored as given; the code neither parses them nor checks that the begin date
        // precedes the end date.
        if(dataset != null) {
            dataset.addColumn("begin_date");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("begin_date", beginDate);
        }
    }

    /**
     * 获取客户代码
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
	    * 指定的结束日期
	    * @param endDate
	    */
	public void setEndDate(String endDate) {
        if(dataset != null) {
            dataset.addColumn("end_date");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("end_date", endDate);
        }
    }
	/**
	 * Uses the same append-if-empty rule as the date setters.
	 */
	@Override
	public void setExchangeType(String exchangeType) {
        if(dataset != null) {
            dataset.addColumn("exchange_type");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("exchange_type", exchangeType);
        }
    }
    /**
     * 构造函数
     */
    public DateRangeExchangeRequest() {
        super(9090);
    }
}
