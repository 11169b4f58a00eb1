/*
 * Builds the 12-byte price-level request from the code's bytes, followed by levelCount and depth
 * as 2-byte shorts written with Tools.fromShort.
 */
package com.wellebex.armo.quote.level;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.core.util.Tools;

/**
 * 分价表数据请求报文 0 - 7 证券代码 8 - 9 nCount 返回分价数量 10 - 11 nFrom 从何档开始
 */
public class LevelRequest implements IQuoteRequest
{
	private short levelCount;
	private short depth;
	private CodeInfo code;

	public LevelRequest()
	{

	}

	@Override
	public byte[] toByteArray()
	{
		byte[] rtn = new byte[12];
		byte[] tmp = code.toByteArray();
		int offset = 0;
		// The code fills its own getLength() bytes and the shorts follow it. With an 8-byte code,
		// levelCount lands at bytes 8-9 and depth at 10-11.
		System.arraycopy(tmp, 0, rtn, offset, code.getLength());
		offset += code.getLength();
		tmp = Tools.fromShort(levelCount);
		System.arraycopy(tmp, 0, rtn, offset, 2);
		offset += 2;
		tmp = Tools.fromShort(depth);
		System.arraycopy(tmp, 0, rtn, offset, 2);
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
