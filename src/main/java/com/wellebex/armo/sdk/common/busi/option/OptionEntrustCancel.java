/*
 * Builds an order-cancel request for the option subsystem under function number 9112, carrying the
 * order number and exchange in a one-row dataset. getEntrustNo reads the order number back and
 * returns an empty string when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.option;

/**
 * 
 * 功能:期权-委托撤单
 * 
 */
public class OptionEntrustCancel extends OptionBaseRequest {

	/**
	 * 构造函数
	 */
	public OptionEntrustCancel() {
		super(9112);
	}

	/**
	 * 构造函数
	 * @param arr
	 */
	public OptionEntrustCancel(byte[] arr) {
		super(arr);
		// Set after super(arr), which fixes subsystem 18, so both constructors end with the same
		// function number.
		setFunctionId(9112);
	}

	/**
	 * 设置委托编号<br>
	 * 
	 * 
	 * @param value
	 */
	public void setEntrustNo(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_no");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_no", value);
		}
	}
	
	/**
	 * 获取委托编号<br>
	 *       
	 * 
	 * @return
	 */
	public String getEntrustNo() {
		if (dataset != null) {
			return dataset.getString("entrust_no");
		}
		return "";
	}
	
	/**
	 * 设置交易所<br>
	 * 
	 * @param value
	 */
	@Override
	public void setExchangeType(String value) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", value);
		}
	}
}
