/*
 * Wraps a dataset for function 452 under the subsystem number that FundBaseRequest sets, either
 * parsed from a packet or built empty. money_type and bank_no can be written as request fields,
 * while bank_account, bank_name and bank_password_require are only read back. Each dataset getter
 * yields an empty string when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.funds;

public class BankAccountInfo extends FundBaseRequest
{

	public BankAccountInfo(byte[] packetbuf)
	{
		super(packetbuf);
		// Sets function id 452 after parsing, so a parsed instance carries the same id that the
		// no-argument constructor passes.
		setFunctionId(452);
	}
	
	/**
     * 获得币种
     */
	public String getMoneyType()
	{
		if(dataset != null)
			return dataset.getString("money_type");
		else
			return "";
	}
	
	/**
     * 设置币种
     */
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
	
	/**
     * 设置银行编号
     */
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
	
	/**
     * 获得银行编号
     */
	public String getBankNo()
	{
		if(dataset != null)
			return dataset.getString("bank_no");
		else
			return "";
	}
	
	/**
     * 获得银行账号
     */
	public String getBankAccount()
	{
		if(dataset != null)
			return dataset.getString("bank_account");
		else
			return "";
	}
	
	/**
     * 获得是否需要银行密码
     */
	public String getBankPasswordRequire()
	{
		if(dataset != null)
			return dataset.getString("bank_password_require");
		else
			return "";
	}
	
	/**
     * 获得银行名称
     */
	public String getBankName()
	{
		if(dataset != null)
			return dataset.getString("bank_name");
		else
			return "";
	}
	
	
	public  BankAccountInfo()
	{
		super(452);
	}

	/**
	 * Reads through the inherited getString instead of the null-dataset check used by the other
	 * getters.
	 */
	public String getShowPassword() {
		return getString("show_password");
	}
}
