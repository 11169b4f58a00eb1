/*
 * Builds an option available-quantity query request. The no-argument constructor tags it with
 * function number 9130 under the option subsystem. The byte-array constructor rebuilds one from
 * received bytes and applies the same number again. Each setter writes one request field into the
 * shared dataset, creating its single row on first use, and getEnableAmount reads the answer back
 * from that dataset. While the dataset is null the setters do nothing and the getter returns an
 * empty string.
 */
package com.wellebex.armo.sdk.common.busi.option;

/**
 * 
 * 功能:期权-可用量查询
 */
public class OptionAvailableQuery extends OptionBaseRequest {

	/**
	 * 构造函数
	 */
	public OptionAvailableQuery() {
		super(9130);
	}
	
	/**
	 * 构造函数
	 * @param arr
	 */
	public OptionAvailableQuery(byte[] arr) {
		// The superclass sets subsystem 18 after parsing the bytes; the function number is set
		// here afterwards and must stay equal to the 9130 used by the no-argument constructor.
		super(arr);
		setFunctionId(9130);
	}

	/**
	 * 设置操作方向<br>
	 * 
	 * @param value
	 */
	public void setEntrustBs(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_bs");
			// A row is appended only when the dataset is empty, so every setter writes into one
			// shared row rather than adding a row per field.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_bs", value);
		}
	}
	
	/**
	 * 设置普通资金账户<br>
	 * 
	 * 
	 * @param value
	 */
	public void setFundAccountComm(String value) {
		if (dataset != null) {
			dataset.addColumn("fund_account_comm");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("fund_account_comm", value);
		}
	}
	
	/**
	 * 设置交易账户<br>
	 * 
	 * 
	 * @param value
	 */
	public void setFundAccountOpt(String value) {
		if (dataset != null) {
			dataset.addColumn("fund_account_opt");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("fund_account_opt", value);
		}
	}
	
	/**
	 * 获取可用数量<br>
	 *       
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
	 * 设置期权账户<br>
	 * 
	 * 
	 * @param value
	 */
	public void setOptionAccount(String value) {
		if (dataset != null) {
			dataset.addColumn("option_account");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("option_account", value);
		}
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
	
	/**
	 * 设置席位号<br>
	 * 
	 * 
	 * @param value
	 */
	public void setSeatNo(String value) {
		if (dataset != null) {
			dataset.addColumn("seat_no");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("seat_no", value);
		}
	}
	
	/**
	 * 设置股票代码<br>
	 * 
	 * 
	 * @param value
	 */
	public void setStockCode(String value) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("stock_code", value);
		}
	}

	public void setHolder(String value) {
		// Unlike the setters above, these four go through the inherited insertString helper
		// instead of adding the column and row inline.
		insertString("holder", value);
	}

	public void setOptionFundAccount(String value) {
		insertString("option_fund_account", value);
	}

	public void setQueryType(String value) {
		insertString("query_type", value);
	}

	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}
}
