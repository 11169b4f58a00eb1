/*
 * Wraps function 10601 with a single prod_type filter written into one dataset row; the byte[]
 * constructor sets the id after the superclass takes the packet.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 产品类型查询ope(10601)
 *
 * 
 *
 */
public class ProdTypeRequest  extends TradeBusiness{
	
	/**
	 * 初始化业务数据列集
	 * @param fullData
	 */
	public ProdTypeRequest(byte[] fullData)  {
		super(fullData);
		
		this.setFunctionId(10601);		
	}
	
	/**
	 * 资产管理产品类型
	 * @param value
	 */
	public void setProdType(String value){
		if(dataset != null){
			dataset.addColumn("prod_type");
			// A dataset with no rows gets one here, so the write has a target.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("prod_type", value);			
		}
	}
	
	/**
	 * 产品类型查询
	 */
	public ProdTypeRequest(){
		super(10601);
	}
	
	
}
