/*
 * Builds function 10940: setBeginDate and setEndDate write begin_date and end_date into one
 * dataset row, and the overridden getFundAccount and getClientId read their columns from the
 * dataset, returning "" when it is null. Only a no-arg constructor is present, so this class
 * cannot wrap an incoming packet.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 根据资金账户查询定投交易ope(10940)
 *
 * 
 *
 */
public class PeriodFundQuery  extends TradeBusiness{
	
	
	/**
	 * 资金账号
	 * @return "fund_account"
	 */
	@Override
	public String getFundAccount(){
		if (dataset != null){
			return dataset.getString("fund_account");
		}else{
			return "";
		}		
	}
		
	/**
	 * 起始日期
	 * @param value
	 */
	public void setBeginDate(String value){
		if(dataset != null){
			dataset.addColumn("begin_date");
			// Both date setters share this check, so setting the begin date and then the end date
			// fills the same row.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("begin_date", value);			
		}
	}
	
	/**
	 * 客户代码
	 * @return "client_id"
	 */
	@Override
	public String getClientId(){
		if (dataset != null){
			return dataset.getString("client_id");
		}else{
			return "";
		}		
	}
		
	/**
	 * 截止日期
	 * @param value
	 */
	public void setEndDate(String value){
		if(dataset != null){
			dataset.addColumn("end_date");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("end_date", value);			
		}
	}
	
	/**
	 * 根据资金账户查询定投交易
	 */
	public PeriodFundQuery(){
		super(10940);
	}
	
	
}
