/*
 * Prepares a function 1013 request by writing bank_password, money_type, bank_account, bank_no and
 * fund_account into one dataset row. After a reply, getSerialNo and getErrorInfo read serial_no
 * and error_info. Setters do nothing when no dataset exists, and the getters then return an empty
 * string.
 */
package com.wellebex.armo.sdk.common.busi.funds;

public class BankTransferRequest extends FundBaseRequest
{
	public BankTransferRequest(byte[] packetbuf)
	{
		super(packetbuf);
		// Matches the 1013 passed by the no-argument constructor, so parsed and newly built
		// instances report the same function id.
		setFunctionId(1013); 
	}
	
	public String getSerialNo()
	{
		if(dataset != null)
			return  dataset.getString("serial_no");
		else
			return "";
	}
	
	public  void	setBankPassword(String bankPassword)
	{
		if(dataset != null)
		{
			dataset.addColumn("bank_password");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("bank_password",bankPassword);
		}
	}
	
	public  void	setMoneyType(String moneyType)
	{
		if(dataset != null)
		{
			dataset.addColumn("money_type");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("money_type",moneyType);
		}
	}
	
	public  void	setBankAccount(String bankAccount)
	{
		if(dataset != null)
		{
			dataset.addColumn("bank_account");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("bank_account",bankAccount);
		}
	}
	
	public  void	setBankNo(String bankNo)
	{
		if(dataset != null)
		{
			dataset.addColumn("bank_no");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("bank_no",bankNo);
		}
	}
	
	public  void	setFundAccount(String fundAccount)
	{
		if(dataset != null)
		{
			dataset.addColumn("fund_account");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("fund_account",fundAccount);
		}
	}
	
	/**
	 * 获取错误信息
	 */
	@Override
	public String getErrorInfo()
	{
		// Overrides the base version, which returns null without a dataset, so this class gives an
		// empty string instead.
		if(dataset != null)
			return dataset.getString("error_info");
		else
			return "";		
	}
	
	public  BankTransferRequest()
	{
		super(1013);
	}
}
