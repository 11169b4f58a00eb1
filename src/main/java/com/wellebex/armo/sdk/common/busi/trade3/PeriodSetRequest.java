/*
 * Prepares function 10943 by writing begin_date and end_date into a single dataset row; calling
 * the setters in either order gives the same row.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 定投设置请求ope(10943)
 *
 * 
 *
 */
public class PeriodSetRequest  extends TradeBusiness{
	
	
	/**
	 * 起始日期
	 * @param value
	 */
	public void setBeginDate(String value){
		if(dataset != null){
			dataset.addColumn("begin_date");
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
			// Skipped once setBeginDate has appended the row, so the two dates stay together.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("end_date", value);			
		}
	}
	
	/**
	 * 定投设置请求
	 */
	public PeriodSetRequest(){
		super(10943);
	}
	
	
}
