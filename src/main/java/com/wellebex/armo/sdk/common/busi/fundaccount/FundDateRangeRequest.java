/*
 * Request for function 28522 that reads fund account and client id from the inherited dataset and
 * writes a begin date, an end date and an exchange type into it. When dataset is null, getters
 * fall back to an empty string and setters do nothing.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundDateRangeRequest extends TradeBusiness {

    /**
     * 构造函数
     */
    public FundDateRangeRequest() {
    	super(28522);
    }

    /**
     * 资金账号
     */
    @Override
    public String getFundAccount(){
    	if(dataset != null)
    		return dataset.getString("fund_account");
    	else
    		return "";
    }

    /**
     * 客户代码
     */
    @Override
    public String getClientId(){
    	if(dataset != null)
    		return dataset.getString("client_id");
    	else
    		return "";
    }
    
    /**
     * 起始日期
     */
    public void setBeginDate(String begin_date) {
        if (dataset != null) {
            dataset.addColumn("begin_date");
            // The first setter on an empty dataset appends the row that the other two setters then
            // update, so their call order does not matter.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("begin_date", begin_date);
        } 
    }

    /**
     * 结束日期
     */
    public void setEndDate(String end_date) {
        if (dataset != null) {
            dataset.addColumn("end_date");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("end_date", end_date);
        }
    }
    @Override
    public void setExchangeType(String exchange_type){
    	if(dataset != null){
    		dataset.addColumn("exchange_type");
    		if(dataset.getRowCount() == 0)
    			dataset.appendRow();
    		dataset.updateString("exchange_type",exchange_type);
    	}
    }
}
