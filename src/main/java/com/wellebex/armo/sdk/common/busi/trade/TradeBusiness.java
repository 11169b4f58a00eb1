/*
 * Base request packet for trade functions that uses subsystem 103 unless a module number is given,
 * and reads or writes named fields in the packet's dataset. Two write paths exist. The deprecated
 * setters call insertString, while the newer setters add the column, append a row when the dataset
 * is empty and then update the value, so a sequence of setters fills one row. Reply getters return
 * null or an empty string when there is no dataset, depending on the field. Request subclasses add
 * their own function number and fields on top of this pattern.
 */
package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

/**
 * 基本业务包
 */
public class TradeBusiness extends BizDataPacket
{

	public TradeBusiness(int moduleNo, int funcNo)
	{
		super(moduleNo, funcNo);
	}

	public TradeBusiness(int funcNo)
	{
		// Defaults the subsystem to 103, while the two-argument constructor lets the caller choose
		// it.
		super(103, funcNo);
	}

	public TradeBusiness(byte[] buffer)
	{
		// Set after super(buffer), so this value replaces anything the parent set from the buffer.
		super(buffer);
		setSubSystemNo(103);
	}

	/**
	 * 设置控制字段session_no
	 * @param sessionNo
	 */
	@Deprecated
	public void setLegacySessionNo(String sessionNo)
	{
		if (dataset != null)
		{
			// Writes session_no, a different field from the SessionNo used by getSessionNo and
			// setSessionNo.
			dataset.insertString("session_no",sessionNo);
		}
	}

	/**
	 * 设置控制字段entrust_safety
	 * @param advisedFlag
	 */
	@Deprecated
	public void setLegacyEntrustSafety(String advisedFlag)
	{
		if (dataset != null)
		{
			dataset.insertString("entrust_safety", advisedFlag);
		}
	}

	/**
	 * 设置控制字段op_entrust_way
	 * @param entrustWay
	 */
	@Deprecated
	public void setLegacyOpEntrustWay(String entrustWay)
	{
		if (dataset != null)
		{
			dataset.insertString("op_entrust_way", entrustWay);
		}
	}

	/**
	 * 设置控制字段branch_no
	 * @param branchNo
	 */
	@Deprecated
	public void setLegacyBranchNo(String branchNo)
	{
		if (dataset != null)
		{
			dataset.insertString("branch_no", branchNo);
		}
	}

	/**
	 * 获取错误信息
	 */
	@Override
	public String getErrorInfo()
	{
		// The error getters return null without a dataset, whereas the account, user and parameter
		// getters return an empty string.
		if (dataset != null)
		{
			return dataset.getString("error_info");
		}
		else
		{
			return null;
		}
	}

	/**
	 * 获取返回错误号
	 */
	public String getErrorNo()
	{
		if (dataset != null)
		{
			return dataset.getString("error_no");
		}
		else
		{
			return null;
		}
	}

	/**
	 * 获取返回账号
	 */
	public String getFundAccount()
	{
		if (dataset != null)
		{
			return dataset.getString("fund_account");
		}
		return "";
	}

	/**
	 * 获取返回用户代码
	 */
	public String getUserCode()
	{
		if (dataset != null)
		{
			return dataset.getString("UserCode");
		}
		return "";
	}

	/**
	 * 获取返回SessionNo
	 */
	public String getSessionNo()
	{
		if (dataset != null)
		{
			// Reads SessionNo, while getLegacySessionNo reads the separate session_no field.
			return dataset.getString("SessionNo");
		}
		return "";
	}

	/**
	 * 获取一个字符型用户自定义返回
	 */
	public String getUserParam1()
	{
		if (dataset != null)
		{
			return dataset.getString("UserParam1");
		}
		return "";
	}

	/**
	 * 获取一个字符型用户自定义返回
	 */
	public String getUserParam2()
	{
		if (dataset != null)
		{
			return dataset.getString("UserParam2");
		}
		return "";
	}

	/**
	 * 获取一个字符型用户自定义返回
	 */
	public String getUserParam3()
	{
		if (dataset != null)
		{
			return dataset.getString("UserParam3");
		}
		return "";
	}
	
	/**
	 * 设置业务包中的fund_account字段。
	 * @param fundAcount
	 */
	public void setFundAccount(String fundAcount)
	{
		if (dataset != null)
		{
			// The column is added before the update so the named field exists to be written. A row
			// is appended only when none exist, so successive setters write into the same row
			// instead of each adding one; for example, setFundAccount then setBranchNo on a fresh
			// dataset appends one row holding both values.
			dataset.addColumn("fund_account");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("fund_account", fundAcount);
		}
	}
	
	/**
	 * 设置业务包中的client_id字段。
	 * @param clientID
	 */
	public void setClientId(String clientID)
	{
		if (dataset != null)
		{
			dataset.addColumn("client_id");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("client_id", clientID);
		}
	}
	
	/**
	 * 获取业务包中的client_id字段。
	 * @return
	 */
	public String getClientId()
	{
		if (dataset != null)
		{
			return dataset.getString("client_id");
		}
		return "";
	}
	
	/**
	 * 设置业务包中的SessionNo字段。
	 * @param sessionNo
	 */
	public void setSessionNo(String sessionNo)
	{
		if (dataset != null)
		{
			dataset.addColumn("SessionNo");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("SessionNo", sessionNo);
		}
	}
	
	/**
	 * 设置业务包中的branch_no字段。
	 * @param branchNo
	 */
	public void setBranchNo(String branchNo)
	{
		if (dataset != null)
		{
			dataset.addColumn("branch_no");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("branch_no", branchNo);
		}
	}
	
	/**
	 * 设置业务包中的password字段。
	 * @param password
	 */
	public void setPassword(String password)
	{
		if (dataset != null)
		{
			// The password is written as a plain string field like the others, with no
			// transformation in this method.
			dataset.addColumn("password");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("password", password);
		}
	}
	
	
	/**
	 * 设置业务包中的mobile_code字段。
	 * @param mobileCode
	 */
	@Deprecated
	public void setMobileCode(String mobileCode)
	{
		if (dataset != null)
		{
			// Uses the deprecated insertString path rather than addColumn and updateString.
			dataset.insertString("mobile_code", mobileCode);

		}
	}
	
	/**
	 * 设置业务包中的entrust_safety字段。
	 * @param entrustSafety
	 */
	public void setEntrustSafety(String entrustSafety)
	{
		if (dataset != null)
		{
			dataset.addColumn("entrust_safety");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("entrust_safety", entrustSafety);
		}
	}
	
	
	/**
	 * 设置业务包中的op_entrust_way字段。
	 * @param opEntrustWay
	 */
	public void setOpEntrustWay(String opEntrustWay)
	{
		if (dataset != null)
		{
			dataset.addColumn("op_entrust_way");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("op_entrust_way", opEntrustWay);
		}
	}
	
	/**
	 * 设置业务包中的op_station字段。
	 * @param opStation
	 */
	public void setOpStation(String opStation)
	{
		if (dataset != null)
		{
			dataset.addColumn("op_station");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("op_station", opStation);
		}
	}
	
	
	/**
	 * 设置业务包中的exchange_type字段。
	 * @param exchangeType
	 */
	@Deprecated
	public void setExchangeType(String exchangeType)
	{
		if (dataset != null)
		{
			// Request subclasses override this to use the addColumn and updateString path instead.
			dataset.insertString("exchange_type", exchangeType);
		}
	}
	
	
	/**
	 * 设置用户自定义区
	 * @param data
	 */
	@Deprecated
	public void setUserData(String data)
	{
		if (dataset != null)
		{
			// user_data is read back by getUserData, which is also deprecated.
			dataset.insertString("user_data", data);
		}
	}

	/**
	 * 获得用户自定义区
	 * @return
	 */
	@Deprecated
	public String getUserData()
	{
		if (dataset != null)
		{
			return dataset.getString("user_data");
		} else
		{
			return null;
		}
	}
	
	/**
	 * 获得会话号
	 * @return
	 */
	@Deprecated
	public String getLegacySessionNo()
	{
		if (dataset != null)
		{
			// Reads session_no as written by setLegacySessionNo, and returns null without a
			// dataset.
			return dataset.getString("session_no");
		} else
		{
			return null;
		}
	}
}
