/*
 * Builds function 397: setProdCode, setProdType and setTransType write prod_code, prod_type and
 * trans_type into one shared dataset row, and getClientId reads client_id from the dataset,
 * returning "" if there is no dataset. Only the no-arg constructor is present.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 查询交易类型请求ope(397)
 *
 * 查询交易类型请求。
 *
 */
public class TransTypeRequest  extends TradeBusiness{
	
	
	/**
	 * 外部产品代码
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
	 * 产品类型
	 * @param value
	 */
	public void setProdType(String value){
		if(dataset != null){
			dataset.addColumn("prod_type");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("prod_type", value);			
		}
	}
	
	/**
	 * 操作类型
	 * @param value
	 */
	public void setTransType(String value){
		if(dataset != null){
			dataset.addColumn("trans_type");
			// Whichever of the three setters runs first creates the row, and the later ones reuse
			// it, so the order of calls does not matter.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("trans_type", value);			
		}
	}
	
	/**
	 * 查询交易类型请求
	 */
	public TransTypeRequest(){
		super(397);
	}
	
	
}
