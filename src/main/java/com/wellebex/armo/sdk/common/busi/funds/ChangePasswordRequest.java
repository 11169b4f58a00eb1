/*
 * Builds a function 28018 request that carries old_password, new_password, new_password_check and
 * password_type in one dataset row. Each setter creates the row on first use and afterwards
 * overwrites only its own column; all setters do nothing when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.funds;

public class ChangePasswordRequest extends FundBaseRequest
{

	public ChangePasswordRequest(byte[] packetbuf)
	{
		super(packetbuf);
		// Uses the same id, 28018, that the no-argument constructor passes.
		setFunctionId(28018);
	}
	
	public  void	setNewPasswordCheck(String newPasswordCheck)
	{
		if(dataset != null)
		{
			dataset.addColumn("new_password_check");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("new_password_check",newPasswordCheck);
		}
	}
	
	public  void	setPasswordType(String passwordType)
	{
		if(dataset != null)
		{
			dataset.addColumn("password_type");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("password_type",passwordType);
		}
	}
	
	public  void	setNewPassword(String newPassword)
	{
		if(dataset != null)
		{
			dataset.addColumn("new_password");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("new_password",newPassword);
		}
	}
	
	public  void	setOldPassword(String oldPassword)
	{
		if(dataset != null)
		{
			dataset.addColumn("old_password");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("old_password",oldPassword);
		}
	}
	
    /**
	 * 获取错误信息
	 */
	@Override
	public String getErrorInfo()
	{
		// Returns an empty string rather than the base class's null when no dataset is present.
		if(dataset != null)
			return dataset.getString("error_info");
		else
			return "";		
	}
	
	public  ChangePasswordRequest()
	{
		super(28018);
	}
}
