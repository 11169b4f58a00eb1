/*
 * Prepares function 10941: begin_date and end_date are written through the inherited dataset,
 * which must be non-null for either setter to take effect.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 定投设置查询ope(10941)
 *
 * 
 *
 */
public class PeriodSetQuery  extends TradeBusiness{
	
	
	/**
	 * 起始日期
	 * @param value
	 */
	public void setBeginDate(String value){
		if(dataset != null){
			dataset.addColumn("begin_date");
			// This setter may run first, when the dataset has no rows, so here it creates the row
			// that both dates share.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("begin_date", value);			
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
	 * 定投设置查询
	 */
	public PeriodSetQuery(){
		super(10941);
	}
	
	
}
