/*
 * Represents function 9091 with the same members as the 9090 date-range request: begin date, end
 * date and exchange_type setters, plus fund_account and client_id getters, all on the inherited
 * dataset. Only the first setter on an empty dataset appends a row, and a null dataset makes the
 * setters no-ops and the getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 指定任意时间段的回购查询(补录用)
 * @filename DateRangeQueryRequest.java
 */
public class DateRangeQueryRequest extends BusinessRequest {
	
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
     * 指定查询开始日期
     * @param beginDate
     */
    public void setBeginDate(String beginDate) {
        // No format or ordering check is made on the date; it is written exactly as the caller
        // passes it.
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
	    * 指定查询结束日期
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
	@Override
	public void setExchangeType(String exchangeType) {
        // Whether it runs before or after the date setters, this call finds the row they created
        // and does not append another.
        if(dataset != null) {
            dataset.addColumn("exchange_type");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("exchange_type", exchangeType );
        }
    }
    /**
     * 构造函数
     */
    public DateRangeQueryRequest() {
        super(9091);
    }
}
