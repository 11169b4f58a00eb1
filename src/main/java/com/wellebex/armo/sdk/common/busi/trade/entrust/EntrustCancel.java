/*
 * Cancels an entrust, using 28902 for the no-arg constructor and as the function id after
 * super(buffer). The entrust number is written and read through the same entrust_no column of a
 * single dataset row, and a null dataset turns the setters into no-ops and the getter into an
 * empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.entrust;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 交易委托撤单
 */
public class EntrustCancel extends TradeBusiness {

	public EntrustCancel () {
		super(28902);
	}
	
	public EntrustCancel (byte[] buffer) {
		super(buffer);
		// Set after super(buffer), so the id is 28902 whatever the buffer path assigned.
		setFunctionId(28902);
	}
	
	/**
	 * 设置委托序号
	 * @param value 
	 * */
	public void setEntrustNo(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_no");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_no", value);
		}
	}

	/**
	 * 获取委托序号
	 * */
	public String getEntrustNo() {
		// Reads back the same entrust_no column that setEntrustNo writes, or returns an empty
		// string when there is no dataset.
		if (dataset != null) {
			return  dataset.getString("entrust_no");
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
