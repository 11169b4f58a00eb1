/*
 * Builds a function-7452 query with a fund code and a start and end date range, and reads shares,
 * balance, fund account and client id back. Every method calls dataset directly with no null
 * check, so each one requires dataset to be non-null.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

//基金份额查询-7452
public class FundShareQueryRequest extends TradeBusiness{
    public FundShareQueryRequest(byte[] buffer){
        super(buffer);
        setFunctionId(7452);
    }
    public FundShareQueryRequest(){
        super(7452);
    }
	@Override
	public String getFundAccount(){
		return dataset.getString("fund_account");
	}
	public void setFundCode(String fund_code){
		dataset.insertString("fund_code",fund_code);
	}
	@Override
	public String getClientId(){
		return dataset.getString("client_id");
	}
	public void setStartDate(String start_date){
		dataset.insertString("start_date",start_date);
	}
	public void setEndDate(String end_date){
		dataset.insertString("end_date",end_date);
	}
	public String getShares(){
		return dataset.getString("shares");
	}
	public String getBalance(){
		return dataset.getString("balance");
	}
}
