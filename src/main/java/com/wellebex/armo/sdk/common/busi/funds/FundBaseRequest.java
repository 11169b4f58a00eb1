/*
 * Common base for fund requests: it ties every packet to subsystem 111 and reads error_info and
 * error_no, returning null when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.funds;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

public class FundBaseRequest extends BizDataPacket 
{

	public FundBaseRequest(byte[] packetbuf)
	{
		super(packetbuf);
		// Each subclass shown here sets its own function id after this call.
		setSubSystemNo(111);
	}
	
	/**
	 * 获取错误信息
	 */
	@Override
	public String getErrorInfo()
	{
		if(dataset != null)
			return dataset.getString("error_info");
		else
			return null;		
	}
	
	public String getErrorNo()
	{
		if(dataset != null)
			return dataset.getString("error_no");
		else
			return null;
	}
	
	public FundBaseRequest(int functionID)
	{
	    super(111,functionID);
	}
}
