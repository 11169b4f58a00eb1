/*
 * Submits an entrust: the no-arg constructor passes 28901 to the superclass, and the byte-buffer
 * constructor sets that id after super(buffer). Each setter writes one string column into a single
 * shared row, appending that row only when the dataset is empty, so the setters can be called in
 * any order. getEntrustNo reads entrust_no from the same dataset and returns an empty string when
 * the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.entrust;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 交易委托
 */
public class EntrustSubmit extends TradeBusiness {

	public EntrustSubmit () {
		super(28901);
	}

	public EntrustSubmit (byte[] buffer) {
		super(buffer);
		// Assigned after super(buffer), so both construction paths end with id 28901.
		setFunctionId(28901);
	}

	/**
	 * 设置委托数量
	 * @param value 
	 * */
	public void setEntrustAmount(String value) {
		// Returns silently on a null dataset; otherwise the first setter to run on an empty
		// dataset creates the row all the others fill.
		if (dataset != null) {
			dataset.addColumn("entrust_amount");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			// The quantity is stored as the given string with no parsing or range check, so "100"
			// is written exactly as passed; the price setter below works the same way.
			dataset.updateString("entrust_amount", value);
		}
	}

	/**
	 * 设置委托价格
	 * @param value 
	 * */
	public void setEntrustPrice(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_price");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_price", value);
		}
	}

	/**
	 * 设置委托属性
	 * @param value 
	 * */
	public void setEntrustProp(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_prop");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_prop", value);
		}
	}

	/**
	 * 获取委托序号
	 * */
	public String getEntrustNo() {
		// No setter here writes entrust_no, so this returns whatever the dataset holds in that
		// column, or an empty string when the dataset is null.
		if (dataset != null) {
			return  dataset.getString("entrust_no");
		}
		return "";
	}

	/**
	 * 设置委托席位
	 * @param value 
	 * */
	public void setPropSeatNo(String value) {
		if (dataset != null) {
			dataset.addColumn("prop_seat_no");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("prop_seat_no", value);
		}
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

}
