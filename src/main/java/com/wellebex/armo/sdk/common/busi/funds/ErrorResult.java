/*
 * Reads error_no and error_info from a function 1011 reply.
 */
package com.wellebex.armo.sdk.common.busi.funds;

public class ErrorResult extends FundBaseRequest
{

	public ErrorResult(byte[] packetbuf)
	{
		super(packetbuf);
		setFunctionId(1011);
	}
	
	/**
     * 获得错误号
     */
	public String getErrorNo7()
	{
		// Unlike the inherited getErrorNo, which returns null, this returns an empty string when
		// no dataset exists.
		if(dataset != null)
			return dataset.getString("error_no");
		else
			return "";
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
			return "";		
	}
	
	public  ErrorResult()
	{
		super(1011);
	}
}
