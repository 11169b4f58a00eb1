/*
 * Serializes a security code into the 8-byte sector request. toByteArray calls check first, so an
 * unset code throws NullPointerException before any bytes are built.
 */
package com.wellebex.armo.quote.sector;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;

/**
 * 实时行情数据请求报
 */
public class SectorRequest implements IQuoteRequest
{
	private CodeInfo code;

	public SectorRequest()
	{
	}

	@Override
	public void check()
	{
		if (code == null)
		{
			throw new NullPointerException("CodeInfo not initialized");
		}
	}

	public void setCode(CodeInfo code)
	{
		this.code = code;
	}

	@Override
	public byte[] toByteArray()
	{
		check();
		byte[] rtn = new byte[8];
		byte[] tmp = code.toByteArray();
		// Only the first 8 bytes of the code's encoding are copied.
		System.arraycopy(tmp, 0, rtn, 0, 8);
		return rtn;
	}

	@Override
	public int getLength()
	{
		return 8;
	}

}
