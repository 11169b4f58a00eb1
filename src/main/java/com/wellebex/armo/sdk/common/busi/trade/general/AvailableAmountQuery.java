/*
 * Builds a general trade available-quantity query under function number 13001 directly on
 * TradeBusiness, so unlike the option requests no subsystem number is set here. setExchangeType
 * fills the request and getEnableAmount reads the result, returning an empty string without a
 * dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.general;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 功能:可用量查询
 * 
 */
public class AvailableAmountQuery extends TradeBusiness {

	/**
	 * 构造函数
	 */
	public AvailableAmountQuery() {
		super(13001);
	}

	/**
	 * 构造函数
	 * @param arr
	 */
	public AvailableAmountQuery(byte[] arr) {
		super(arr);
		this.setFunctionId(13001);
	}

	/**
	 * 获取可用数量
	 * 
	 * @return
	 */
	public String getEnableAmount() {
		if (dataset != null) {
			return dataset.getString("enable_amount");
		}
		return "";
	}
	
	/**
	 * 设置交易所<br>
	 * 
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
