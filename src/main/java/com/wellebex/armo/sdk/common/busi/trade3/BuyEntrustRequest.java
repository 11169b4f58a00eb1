/*
 * Carries function 10491: the setters add entrust_price, prod_code, prod_prop and prodta_no to a
 * single dataset row, and two getters read amounts back. getEnableBuyAmount reads
 * enable_buy_amount and returns "" when there is no dataset, while getEnableAmount reads
 * enable_amount through the inherited getString without that check.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 认购申请检查请求(10491)
 *
 * 
 *
 */
public class BuyEntrustRequest  extends TradeBusiness{
	
	/**
	 * 初始化业务数据列集
	 * @param fullData
	 */
	public BuyEntrustRequest(byte[] fullData)  {
		super(fullData);
		
		this.setFunctionId(10491);		
	}
	
	/**
	 * 可买金额
	 * @return "enable_buy_amount"
	 */
	public String getEnableBuyAmount(){
		if (dataset != null){
			return dataset.getString("enable_buy_amount");
		}else{
			return "";
		}		
	}
		
	/**
	 * 委托价格
	 * @param value
	 */
	public void setEntrustPrice(String value){
		if(dataset != null){
			dataset.addColumn("entrust_price");
			// Trace: on an empty dataset the first setter sees 0 rows and appends one; a later
			// setter sees 1 row and writes into that same row.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_price", value);			
		}
	}
	
	/**
	 * 产品代码
	 * @param value
	 */
	public void setProdCode(String value){
		if(dataset != null){
			dataset.addColumn("prod_code");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("prod_code", value);			
		}
	}
	
	/**
	 * 产品属性
	 * @param value
	 */
	public void setProdProp(String value){
		if(dataset != null){
			dataset.addColumn("prod_prop");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("prod_prop", value);			
		}
	}
	
	/**
	 * TA内部产品编号
	 * @param value
	 */
	public void setProdtaNo(String value){
		if(dataset != null){
			dataset.addColumn("prodta_no");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("prodta_no", value);			
		}
	}
	
	/**
	 * 认购申请检查请求
	 */
	public BuyEntrustRequest(){
		super(10491);
	}
	
	

	/**
	 * Reads a different column from getEnableBuyAmount, and makes no null check on dataset here.
	 */
	public String getEnableAmount() {
		return getString("enable_amount");
	}
}
