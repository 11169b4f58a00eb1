/*
 * Builds a bank-account query for function number 452 and reads bank details back from the dataset
 * inherited from BusinessRequest. Every setter follows one pattern: when the dataset exists, it
 * adds the named column, appends a first row only if none exists, and writes the string into that
 * row, so all fields share one row and may be set in any order. Every getter returns the named
 * column's string, or an empty string when the dataset is null. The class is marked @Deprecated.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * [说明]:银行账号查询请求 <br>
 * [资源]:功能号：452<br>
 */
@Deprecated
public class BankAccountRequest extends BusinessRequest{


	public BankAccountRequest() {
		super(452);
	}
	
	public BankAccountRequest(byte[] key) {
		// Passing the key first and calling setFunctionId afterwards gives this path the same
		// function number, 452, that the no-arg constructor passes straight to super.
		super(key);
        setFunctionId(452);
	}
	
	/**
	 * 银行号：bank_no
	 * @param bankNo 银行号
	 */
	public void setBankNo(String bankNo){
		// With a null dataset the call is silently dropped: nothing is stored and no error is
		// raised.
		if (dataset != null) {
		    dataset.addColumn("bank_no");
			// A row is appended only when the row count is zero, so the first setter creates the
			// single row and every later setter writes into it instead of adding another.
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("bank_no", bankNo);
		}
	}
	
	/**
	 * 币种：money_type
	 * @param moneyType 币种
	 */
	public void setMoneyType(String moneyType){
		if (dataset != null) {
			dataset.addColumn("money_type");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("money_type", moneyType);
		}
	}
	
	/**
	 * 机器站点 ：op_station
	 * @param station 机器站点
	 */
	@Override
    public void setOpStation(String station) {
		if (dataset != null) {
			dataset.addColumn("op_station");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("op_station", station);
		}
	}

	/**
	 * 资金账号 ：fund_account
	 * @param fundAccount 资金账号
	 */
	@Override
	public void setFundAccount(String fundAccount){
		if (dataset != null) {
			dataset.addColumn("fund_account");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("fund_account", fundAccount);
		}
	}
	
	/**
	 * 委托方式 ：op_entrust_way
	 * @param entrustWay 委托方式
	 */
	@Override
    public void setOpEntrustWay(String entrustWay) {
		if (dataset != null) {
			dataset.addColumn("op_entrust_way");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("op_entrust_way", entrustWay);
		}
	}

	/**
	 * 资金密码 ：password
	 * @param password 资金密码
	 */
	@Override
    public void setPassword(String password) {
		if (dataset != null) {
			dataset.addColumn("password");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("password", password);
		}
	}

	/**
	 * 
	 * @param branchNo 营业部代码 ：branch_no
	 */
	@Override
    public void setBranchNo(String branchNo) {
		if (dataset != null) {
			dataset.addColumn("branch_no");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("branch_no", branchNo);
		}
	}
	
	/**
	 * 银行账号 ：bank_account
	 * @return 银行账号
	 */
	public String getBankAccount(){
		// Nothing in this class writes bank_account, so the value comes from whatever else fills
		// the dataset; a null dataset yields an empty string rather than null.
		if(dataset != null){
			return dataset.getString("bank_account");
		}
		return "";
	}
	
	/**
	 * 银行名称 ：bank_name
	 * @return 银行名称
	 */
	public String getBankName(){
		if(dataset != null){
			return dataset.getString("bank_name");
		}
		return "";
	}
	
	/**
	 * 显示密码 ：showpassword
	 * @return 显示密码
	 */
	public String getShowPassword(){
		if(dataset != null){
			return dataset.getString("showpassword");
		}
		return "";
	}
	
	/**
	 * 银行密码要求 ：bank_password_require
	 * @return 银行密码要求
	 */
	public String getBankPasswordRequire(){
		if(dataset != null){
			return dataset.getString("bank_password_require");
		}
		return "";
	}
	
	/**
	 * 返回币种 ：money_type
	 * @return 币种
	 */
	public String getMoneyType(){
		// This reads the same money_type column that setMoneyType writes, so it returns the value
		// set there unless something else has overwritten that column.
		if(dataset != null){
			return dataset.getString("money_type");
		}
		return "";
	}
	
	/**
	 * 银行号 ：bank_no
	 * @return 银行号
	 */
	public String getBankNo(){
		if(dataset != null){
			return dataset.getString("bank_no");
		}
		return "";
	}
}
