/*
 * Builds the 16-byte tick range request: start, end, offset and limit as 2-byte shorts at bytes
 * 0-7, then the first 8 bytes of the code at bytes 8-15.
 */
package com.wellebex.armo.quote.tick;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.core.util.Tools;

/**
 * 分时成交的历史数据请求报文 0 - 1 nStart 开始位置 2 - 3 nEnd 结束位置 4 - 5 nOffset 偏移值 6 - 7
 * nLimit 返回数量限制 8 - 15 证券代码
 */
public class TickRangeRequest implements IQuoteRequest
{
	/**
	 * All four shorts start at -1. setCode is the only setter in this class, so toByteArray writes
	 * -1 for each of them.
	 */
	private short startIndex = -1;
	private short endIndex = -1;
	private short offset = -1;
	private short limit = -1;
	private CodeInfo code;

	public TickRangeRequest()
	{
	}

	public void setCode(CodeInfo code)
	{
		this.code = code;
	}

	@Override
	public byte[] toByteArray()
	{
		byte[] rtn = new byte[16];
		byte[] tmp = Tools.fromShort(startIndex);
		System.arraycopy(tmp, 0, rtn, 0, 2);
		tmp = Tools.fromShort(endIndex);
		System.arraycopy(tmp, 0, rtn, 2, 2);
		tmp = Tools.fromShort(offset);
		System.arraycopy(tmp, 0, rtn, 4, 2);
		tmp = Tools.fromShort(limit);
		System.arraycopy(tmp, 0, rtn, 6, 2);
		tmp = code.toByteArray();
		System.arraycopy(tmp, 0, rtn, 8, 8);
		return rtn;
	}

	@Override
	public void check() throws Exception
	{

	}

	@Override
	public int getLength()
	{
		return 16;
	}
}
