/*
 * Covers function 10420: the setters place prodholder_kind and prodta_no into a shared dataset
 * row, and getSerialNo returns serial_no, or "" when dataset is null. The byte[] constructor wraps
 * an incoming packet, and the no-arg one passes only the id.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 基金持有人会议表决ope(10420)
 *
 * 
 *
 */
public class ProdHolderRequest  extends TradeBusiness{
	
	/**
	 * 初始化业务数据列集
	 * @param fullData
	 */
	public ProdHolderRequest(byte[] fullData)  {
		super(fullData);
		
		// Applied after super(fullData), leaving 10420 as the last id set.
		this.setFunctionId(10420);		
	}
	
	/**
	 * 提单时返回的流水号
	 * @return "serial_no"
	 */
	public String getSerialNo(){
		if (dataset != null){
			return dataset.getString("serial_no");
		}else{
			return "";
		}		
	}
		
	/**
	 * 产品持有人会议种类
	 * @param value
	 */
	public void setProdholderKind(String value){
		if(dataset != null){
			dataset.addColumn("prodholder_kind");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("prodholder_kind", value);			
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
	 * 基金持有人会议表决请求
	 */
	public ProdHolderRequest(){
		super(10420);
	}
	
	
}
