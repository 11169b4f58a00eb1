/*
 * Requests function 10453 through the no-arg constructor, lets the caller set query_mode, and
 * reads fund_account from the dataset, returning "" when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 基金账户信息查询(10453)
 *
 * 
 *
 */
public class FundAccountQuery  extends TradeBusiness{
	
	/**
	 * 基金账号
	 * @return "fund_account"
	 */
	@Override
	public String getFundAccount() {
		if(dataset != null)
		{
			return dataset.getString("fund_account");			
		}
		else
		{
			return "";	
		}
	}
	
	/**
	 * 查询模式
	 * @param value
	 */
	public void setQueryMode(String value){
		if(dataset != null){
			dataset.addColumn("query_mode");
			// Adds a row only if none exists, so repeated calls reuse one row.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("query_mode", value);			
		}
	}
	
	
	/**
	 * 基金账户信息查询
	 */
	public FundAccountQuery(){
		super(10453);
	}
	

}
