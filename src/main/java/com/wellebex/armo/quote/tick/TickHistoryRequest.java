/*
 * Builds the 12-byte tick history request from the code's bytes, followed by index as a 4-byte int
 * produced by Tools.fromInt.
 */
package com.wellebex.armo.quote.tick;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.core.util.Tools;

/**
 * 历史分时成交数据请求报文 0 - 7 证券代码 8 - 11 index
 */
public class TickHistoryRequest implements IQuoteRequest
{

	private CodeInfo code;
	private int index;

	public TickHistoryRequest()
	{
	}

	/**
	 * 
	 * @param index
	 *            结果集索引
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setCode(CodeInfo code)
	{
		this.code = code;
	}

	@Override
	public byte[] toByteArray()
	{
		byte[] rtn = new byte[12];
		byte[] tmp = code.toByteArray();
		int offset = 0;
		System.arraycopy(tmp, 0, rtn, offset, code.getLength());
		// index is written straight after the code, so an 8-byte code places it at bytes 8-11,
		// matching the layout in the class comment.
		offset += code.getLength();
		tmp = Tools.fromInt(index);
		System.arraycopy(tmp, 0, rtn, offset, 4);
		return rtn;
	}

	@Override
	public void check() throws Exception
	{

	}

	@Override
	public int getLength()
	{
		return 12;
	}
}
