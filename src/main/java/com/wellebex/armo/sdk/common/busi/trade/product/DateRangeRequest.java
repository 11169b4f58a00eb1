/*
 * Builds a request for function 8900 that sends start and end dates and reads fund_account and
 * client_id from the dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 按起止日期提交的请求  
 */
public class DateRangeRequest extends TradeBusiness {

    /**
     * 用于发送请求
     */
	public DateRangeRequest() {
		super(8900);
    }

	@Override
	public java.lang.String getFundAccount() {
		if(dataset!=null) {
			return dataset.getString("fund_account");
		}
		return "";
	}

	/**
	 * 截止日期
	 */
	public void setEndDate(java.lang.String endDate) {
		if(dataset!=null) {
			dataset.addColumn("end_date");
			// Each date setter appends a row only when the dataset is empty, so calling both in
			// either order appends at most one row between them.
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("end_date",endDate);
		}
	}

	@Override
	public java.lang.String getClientId() {
		if(dataset!=null) {
			return dataset.getString("client_id");
		}
		return "";
	}

	/**
	 * 起始日期
	 */
	public void setStartDate(java.lang.String startDate) {
		if(dataset!=null) {
			dataset.addColumn("start_date");
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("start_date",startDate);
		}
	}

}
