/*
 * Queries how much can be entrusted, using 28900 as the superclass argument in the no-arg
 * constructor and as the function id after super(buffer) in the byte-buffer constructor. Setters
 * write their strings into one shared dataset row, appended only when the dataset is empty, and do
 * nothing when it is null. The single getter reads enable_amount back from that same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.entrust;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 可委托数量查询
 */
public class EnableAmountQuery extends TradeBusiness {

	public EnableAmountQuery () {
		super(28900);
	}
	
	public EnableAmountQuery (byte[] buffer) {
		super(buffer);
		// Set after super(buffer), so both constructors end with 28900 whatever the buffer path
		// assigned.
		setFunctionId(28900);
	}
	
	/**
	 * 设置委托属性
	 * @param value 
	 * */
	public void setEntrustProp(String value) {
		// A null dataset makes this return silently; otherwise the column is added and a row
		// appended only if none exists yet.
		if (dataset != null) {
			dataset.addColumn("entrust_prop");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_prop", value);
		}
	}

	/**
	 * 设置股东代码
	 * @param value 
	 * */
	public void setStockAccount(String value) {
		if (dataset != null) {
			dataset.addColumn("stock_account");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("stock_account", value);
		}
	}

	/**
	 * 设置证券代码
	 * @param value 
	 * */
	public void setStockCode(String value) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("stock_code", value);
		}
	}

	/**
	 * 获取最大可委托数量
	 * */
	public String getEnableAmount() {
		// Gives an empty string instead of null when there is no dataset, so callers can compare
		// the result without a null test.
		if (dataset != null) {
			return  dataset.getString("enable_amount");
		}
		return "";
	}

	/**
	 * 设置市场代码
	 * @param value 
	 * */
	@Override
	public void setExchangeType(String value) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", value);
		}
	}

}
