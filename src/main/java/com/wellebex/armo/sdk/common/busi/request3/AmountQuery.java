/*
 * Builds and reads a function-718 amount query on the dataset inherited from TradeBusiness. Most
 * setters declare a column, make sure one row exists and write the string there, while setAmount
 * and setInitDate hand off to the inherited insertString instead. Getters read reply fields such
 * as error_info, serial_no, current_amount and enable_amount from the same dataset, and return the
 * empty string when it is null. Both constructors pass or set 718.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 金额查询（功能号718）
 * 
 *
 */
 
public class AmountQuery extends TradeBusiness
{
	/**
	 * 构造函数
	 * 
	 */
	public AmountQuery()
	{
		// The number 718 goes to the superclass here; the byte-array constructor below sets the
		// same number after parsing.
		super(718);	
	}
	
	/**
	 * 构造函数
	 * 
	 */
	public AmountQuery(byte[] data)
	{
		super(data);
		// A constructor can make only one super call, so after super(data) takes the bytes, the
		// number is set separately.
		setFunctionId(718);
	}
	
	@Override
	public void setClientId(String value) {
		// With no dataset the value is dropped silently: nothing is stored and no error is raised.
		if(dataset!=null)
		{
			dataset.addColumn("client_id");
			// The first field set creates the only row. Later setters find that row and write into
			// it instead of appending another, so all fields land in one row.
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("client_id",value);
		}
	}
	
	@Override
	public void setFundAccount(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("fund_account");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("fund_account",value);
		}
	}
	
	@Override
	public void setSessionNo(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("SessionNo");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("SessionNo",value);
		}
	}
	
	@Override
	public void setOpEntrustWay(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("op_entrust_way");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("op_entrust_way",value);
		}
	}
	
	/**
	 * 设置撤销金额
	 * @param value
	 */
	public void setCancelAmount(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("cancel_amount");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("cancel_amount",value);
		}
	}
	
	@Override
	public String getErrorInfo() {
		// Returns the empty string instead of null when there is no dataset, so callers can
		// compare the result without a null check.
		if (dataset!=null)
			return dataset.getString("error_info");
		else
			return "";
	}
	
	/**
	 * 设置发生日期
	 * @param value
	 */
	public void setOccurDate(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("occur_date");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("occur_date",value);
		}
	}
	
	@Override
	public void setOpStation(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("op_station");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("op_station",value);
		}
	}
	
	@Override
	public void setPassword(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("password");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("password",value);
		}
	}
	
	/**
	 * 设置流水号
	 * @param value
	 */
	public void setSerialNo(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("serial_no");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("serial_no",value);
		}
	}
	
	@Override
	public void setBranchNo(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("branch_no");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("branch_no",value);
		}
	}
	
	@Override
	public void setEntrustSafety(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("entrust_safety");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("entrust_safety",value);
		}
	}
	
	public String getSerialNo() {
		if (dataset!=null)
			return dataset.getString("serial_no");
		else
			return "";
	}
	
	/**
	 * 获取当前金额
	 * @return 当前金额
	 */
	public String getCurrentAmount() {
		if (dataset!=null)
			return dataset.getString("current_amount");
		else
			return "";
	}
	
	/**
	 * 获取可用金额
	 * @return 可用金额
	 */
	public String getEnableAmount() {
		if (dataset!=null)
			return dataset.getString("enable_amount");
		else
			return "";
	}

	/**
	 * Unlike the setters above, this one skips the add-column, append-row and update steps and
	 * relies on the inherited insertString.
	 */
	public void setAmount(String value) {
		insertString("amount", value);
	}

	public void setInitDate(String value) {
		insertString("init_date", value);
	}
}
