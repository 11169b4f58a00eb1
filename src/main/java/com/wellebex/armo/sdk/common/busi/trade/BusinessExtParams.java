/*
 * Wraps a business packet under subsystem 5003 and reads reply fields from its dataset by name.
 * The request constructor passes 5003 with the caller's function number, and the buffer
 * constructor hands the bytes to the parent and then sets the subsystem to 5003.
 */
package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

public class BusinessExtParams extends BizDataPacket
{
	public BusinessExtParams(int reqFunction)
	{
		super(5003, reqFunction);
	}
	
	public BusinessExtParams(byte[] buffer)
	{
		super(buffer);
		setSubSystemNo(5003);
	}

	public String getUserParam1()
	{
		if (dataset != null)
		{
			return dataset.getString("UserParam1");
		}
		return "";
	}

	/**
	 * Without a dataset the error getters return null, while the user-parameter getters return an
	 * empty string.
	 */
	@Override
	public String getErrorInfo()
	{
		if (dataset != null)
		{
			return dataset.getString("error_info");
		}
		else
		{
			return null;
		}
	}

	public String getUserParam2()
	{
		if (dataset != null)
		{
			return dataset.getString("UserParam2");
		}
		return "";
	}

	public String getUserParam3()
	{
		if (dataset != null)
		{
			return dataset.getString("UserParam3");
		}
		return "";
	}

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
}
