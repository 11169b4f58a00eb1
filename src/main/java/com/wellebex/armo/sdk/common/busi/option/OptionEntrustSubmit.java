/*
 * Builds an option order-placement request under function number 9131 in the option subsystem.
 * Callers fill quantity, side, accounts, exchange, code and price through setters, and read the
 * order number with getEntrustNo. Each inline setter adds its column and writes into the dataset's
 * single row. With a null dataset the inline setters do nothing and getEntrustNo yields an empty
 * string.
 */
package com.wellebex.armo.sdk.common.busi.option;

/**
 * 
 * 功能:期权-委托下单
 * 
 */
public class OptionEntrustSubmit extends OptionBaseRequest {

	/**
	 * 构造函数
	 */
	public OptionEntrustSubmit() {
		super(9131);
	}
	
	/**
	 * 构造函数
	 * @param arr
	 */
	public OptionEntrustSubmit(byte[] arr) {
		super(arr);
		// Must match the 9131 passed by the no-argument constructor so both construction paths
		// carry the same function number.
		setFunctionId(9131);
	}
	
	/**
	 * 设置委托数量<br>
	 * 
	 * 
	 * @param value
	 */
	public void setEntrustAmount(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_amount");
			// The first setter called on an empty dataset creates the row; later calls find at
			// least one row and write into it instead of appending another.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_amount", value);
		}
	}
	
	/**
	 * 设置操作方向<br>
	 * 
	 * @param value
	 */
	public void setEntrustBs(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_bs");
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
	 * 获取委托编号<br>
	 *       
	 * 
	 * @return
	 */
	public String getEntrustNo() {
		// This class has no setter for entrust_no; the value is read from whatever the dataset
		// already holds.
		if (dataset != null) {
			return dataset.getString("entrust_no");
		}
		return "";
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

	/**
	 * Price and seat number use the inherited insertString helper rather than the inline
	 * add-column, append-row, update sequence.
	 */
	public void setEntrustPrice(String value) {
		insertString("entrust_price", value);
	}

	public void setSeatNo(String value) {
		insertString("seat_no", value);
	}
}
