/*
 * Builds and reads the payload for function 10414: the setters put allot_no, prod_code and
 * prodta_no into one shared row of the inherited dataset, and getSerialNo reads serial_no back.
 * Both constructors fix the function id; the byte[] one first hands the packet to the superclass.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 认购请求ope(10414)
 *
 * 
 *
 */
public class AllotRequest  extends TradeBusiness{
	
	/**
	 * 初始化业务数据列集
	 * @param fullData
	 */
	public AllotRequest(byte[] fullData)  {
		super(fullData);
		
		// Called after super(fullData), so 10414 is the last function id this constructor sets.
		this.setFunctionId(10414);		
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
	 * 申请编号
	 * @param value
	 */
	public void setAllotNo(String value){
		if(dataset != null){
			dataset.addColumn("allot_no");
			// Each setter appends a row only when none exists, so several setter calls share that
			// one row rather than adding one each.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("allot_no", value);			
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
	 * 认购请求
	 */
	public AllotRequest(){
		super(10414);
	}
	
	
}
