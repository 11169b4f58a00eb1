/*
 * Sends function 10401 with one prodta_no value; the setter does nothing when the inherited
 * dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 根据产品TA代码查询基金公司代码(10401)
 *
 * 
 *
 */
public class ProdtaNoRequest  extends TradeBusiness{
	
	
	/**
	 * TA内部产品编号
	 * @param value
	 */
	public void setProdtaNo(String value){
		if(dataset != null){
			dataset.addColumn("prodta_no");
			// Repeated calls overwrite the same row rather than adding rows.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("prodta_no", value);			
		}
	}
	
	/**
	 * 根据产品TA代码查询基金公司代码
	 */
	public ProdtaNoRequest(){
		super(10401);
	}
	
	
}
